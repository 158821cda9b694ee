/*
 * Per-lesson scores for one course, kept in an array addressed by 1-based lesson number, where 0
 * means no record. getPassState and isPass derive the overall status from that array.
 */
package com.sylevia.zlgc.course;

/**
 * 记录学生课程学习详情
 * 
 */
public class CourseScore {

	private int cid;// 课程ID
	private int[] scores;// 课程学习详情，0：没有成绩记录

	public CourseScore(int cid, int lessonCount) {
		this.cid = cid;
		scores = new int[lessonCount];
	}

	public int getCourseId() {
		return cid;
	}

	public int getLessonScore(int lessonNo) {
		// lessonNo is 1-based, so 0 or anything above lessonCount throws.
		return scores[lessonNo - 1];
	}

	/**
	 * Returns 0 at the first unscored lesson. Otherwise it returns 2 when the total is twice the
	 * lesson count, else 1: [2,2,2] sums to 6 = 3*2 and gives 2, while [2,1,2] gives 1. An empty
	 * array gives 2.
	 */
	public int getPassState() {
		int passState;
		int total = 0;
		for (int i = 0; i < scores.length; i++) {
			total += scores[i];
			if (scores[i] == 0) {
				return 0;
			}
		}
		if (total == scores.length * 2) {
			passState = 2; // 完美通过
		} else {
			passState = 1; // 普通通过
		}
		return passState;
	}

	/**
	 * Passes when no lesson score is 0, so an empty array passes.
	 */
	public boolean isPass() {
		boolean pass = true;
		for (int i = 0; i < scores.length; i++) {
			if (scores[i] == 0) {
				pass = false;
				break;
			}
		}
		return pass;
	}

	/**
	 * 更新学生课程学习详情
	 * 
	 * @param no
	 *            关卡号
	 * @param score
	 *            关卡分数
	 */
	public void updateLessonScore(int no, int score) {
		// Uses the same 1-based numbering as getLessonScore.
		scores[no - 1] = score;
	}

	@Override
	public String toString() {
		StringBuilder stu = new StringBuilder();
		stu.append("cid=").append(cid).append(", [ ");
		for (int i = 0; i < scores.length; i++) {
			stu.append(scores[i]).append(" ");
		}
		stu.append("]");
		return stu.toString();
	}
}
