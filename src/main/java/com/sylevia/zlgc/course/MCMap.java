/*
 * Builds the puzzle map's geometry for a view. It sizes square tiles to fit the lesson's grid and
 * takes the start tile and facing from the lesson's first NPC with id 1 or 2.
 */
package com.sylevia.zlgc.course;

/**
 * 拼图封装类;
 */
public class MCMap{
    
	public int id = 1;

    public int row;//地图行数据;
    
	public int col; //地图列数据;
    
	public int tileWidth; //块的宽度
	
	public int dir; //人物运动的方向

	public int[] start_tile = new int[2];  //起始瓦片的行和列
    
    private static final int paddingX = 0;//横向偏移量
    
    private static final int paddingY = 0;//纵向偏移量
    
	public static MCMap createMap(int viewWidth,int viewHeight,Lesson lesson){
		MCMap map = new MCMap();
		map.row = lesson.row;
		map.col = lesson.col;
		map.id = lesson.id;
		
		// For example, an 800x600 view with 8 columns and 5 rows gives tw=100 and th=120. The
		// smaller value, 100, is used so the whole grid fits both ways, and getSize() then returns
		// {800, 500}.
		int tw = (int)((viewWidth + paddingX) * 1.0f / lesson.col);
		int th = (int)((viewHeight + paddingY) * 1.0f / lesson.row);
		map.tileWidth = Math.min(tw, th);
		int[] steveParam = lesson.getSteveParam();
		map.start_tile[0] = steveParam[0];
		map.start_tile[1] = steveParam[1];
		map.dir = steveParam[2];
		
		return map;
	}
	// getSize() 获取地图的物理尺寸(xy坐标格式);
	public int[] getSize() {
		return new int[] { tileWidth * col, tileWidth * row };
	}
	
	public int getTileWidth() {
		return tileWidth;
	}
}
