/*
 * Interprets the main program and function f1 as a small call stack that yields one instruction at
 * a time. The constructor loads the instruction arrays and their counts from the ProgramBoard, and
 * reset() puts only the main board on the stack with all cursors at zero. next() is then called
 * repeatedly. An f1 call pushes the f1 board and restarts its cursor, and running off the end of
 * f1 pops back to the caller.
 */
package com.sylevia.zlgc.course;

/**
 * 堆栈机实现；
 *
 */
public class Instruction {
	public static final int MAX_STACK_LENGTH = 10;
	public char[] main;
	public char[] f1;
	public char[] f2;
	public short[] main_count;
	public short[] f1_count;
	public short[] f2_count;
	public short main_cursor;
	public short f1_cursor;
	public short f2_cursor;
	public char[] stack;
	public short stack_top;	  //堆栈集合的物理顶部;
	public ProgramBoard prob;
    Instruction(ProgramBoard prob){
    	main_count = new short[1];
    	f1_count = new short[1];
    	f2_count = new short[1];
    	stack = new char[MAX_STACK_LENGTH];
    	this.prob = prob;
    	main = prob.getMain(main_count);
    	f1 = prob.getF1(f1_count);
    	f2 = prob.getF2(f2_count);
    	reset();
    }
    
    // 栈顶元素: 1 主程序, 2 函数f1; 指令5 调用函数f1
    public char next(char[] topInstruction, char[] curInstruction, short[] position){
    	while(true){
    		curInstruction[0] = '\0';
    		char top = stack[stack_top];//取堆栈集合的物理顶部;
    		topInstruction[0] = top;
    		if(top == Const.BOARD_MAIN){//主程序;
				if(main_cursor < main_count[0]){
        			position[0] = main_cursor;
        			curInstruction[0] = main[main_cursor++];
        			if(curInstruction[0] == Const.OP_F1){
        				stack_top++;
        				if(stack_top < MAX_STACK_LENGTH){
        					stack[stack_top] = Const.BOARD_F1; //将函数f1作为活跃的栈顶元素;
        					f1_cursor = 0;
        					continue;
        				}
        				return Const.ERR_STACK; //堆栈溢出
        			}
        		}
			}else if(top == Const.BOARD_F1){//函数;
				if(f1_cursor >= f1_count[0]){
	    			stack_top--;
	    			continue;
	    		}
	    		position[0] = f1_cursor;
	    		curInstruction[0] = f1[f1_cursor++];
	    		if(curInstruction[0] == Const.OP_F1){
	    			stack_top++;
	    			if(stack_top < MAX_STACK_LENGTH){
	    				stack[stack_top] = Const.BOARD_F1;
	    				f1_cursor = 0;
	    				continue;
	    			}
	    			return Const.ERR_STACK; //堆栈溢出
	    		}
			}
			return Const.ERR_NULL;
    	}
    }
    
    public void reset(){
    	f2_cursor = 0;
    	f1_cursor = 0;
    	main_cursor = 0;
		stack_top = 0;
		stack[stack_top] = Const.BOARD_MAIN;
    }
}
