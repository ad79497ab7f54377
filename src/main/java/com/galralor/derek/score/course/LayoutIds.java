/*
 * Static integer identifiers for the layouts of the course screens and their list rows; as with
 * the view ids, none of them are final.
 */
package com.galralor.derek.score.course;

public abstract class LayoutIds {

	public static int activity_course_details = 2131558433;
	public static int activity_course_local = 2131558434;
	public static int activity_local_chapter = 2131558439;
	public static int activity_score_course = 2131558447;
	public static int item_course_category = 2131558523;
	public static int item_course_chapter = 2131558524;
	public static int item_course_local = 2131558525;
	public static int item_local_chapter = 2131558540;

}
