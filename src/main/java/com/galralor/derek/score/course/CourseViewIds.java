/*
 * Holds integer view identifiers for the course screens as static fields, grouped by the screen or
 * list item they belong to: course details, local course list, chapter and course list rows, local
 * resource browsing and the score course list. The class is abstract and has nothing but these
 * fields, so it is only read through its static names. The fields are not final, so any code can
 * reassign a value at run time and every later read sees the new one.
 */
package com.galralor.derek.score.course;

public abstract class CourseViewIds {

	/**
	 * Course details screen: header, collect toggle, category list, introduction, empty lesson
	 * state and unlock button; values rise by one down this group.
	 */
	public static int courseDetailsAuthorIv = 2131361988;
	public static int courseDetailsAuthorTv = 2131361989;
	public static int courseDetailsBackIv = 2131361990;
	public static int courseDetailsCategoryRv = 2131361991;
	public static int courseDetailsCategoryTipTv = 2131361992;
	public static int courseDetailsCollectIv = 2131361993;
	public static int courseDetailsCollectLL = 2131361994;
	public static int courseDetailsCourseInfoContainer = 2131361995;
	public static int courseDetailsCourseIntroduction = 2131361996;
	public static int courseDetailsCourseIv = 2131361997;
	public static int courseDetailsCourseNameTv = 2131361998;
	public static int courseDetailsEpisodesIv = 2131361999;
	public static int courseDetailsEpisodesTv = 2131362000;
	public static int courseDetailsIntroductionContainer = 2131362001;
	public static int courseDetailsIntroductionTv = 2131362002;
	public static int courseDetailsLessonEmpty = 2131362003;
	public static int courseDetailsPageState = 2131362004;
	public static int courseDetailsTitleTv = 2131362005;
	public static int courseDetailsUnlockCourseBtn = 2131362006;
	/**
	 * Local course list screen, with its refresh layout, list and delete tip.
	 */
	public static int courseLocalBackIv = 2131362007;
	public static int courseLocalDeleteTipTv = 2131362008;
	public static int courseLocalPageState = 2131362009;
	public static int courseLocalRv = 2131362010;
	public static int courseLocalSmartRefreshLayout = 2131362011;
	public static int courseLocalTitleTv = 2131362012;
	/**
	 * Row views for chapter and course list items; the numbers skip some values between entries,
	 * so this run is not contiguous.
	 */
	public static int itemChapterLockIv = 2131362332;
	public static int itemChapterName = 2131362333;
	public static int itemCourseCategory = 2131362337;
	public static int itemCourseLocal = 2131362344;
	public static int itemCourseLocalAuthorTv = 2131362345;
	public static int itemCourseLocalBtn = 2131362346;
	public static int itemCourseLocalCb = 2131362347;
	public static int itemCourseLocalChapterTv = 2131362348;
	public static int itemCourseLocalDeleteBtn = 2131362349;
	public static int itemCourseLocalIv = 2131362350;
	public static int itemCourseLocalNameTv = 2131362352;
	/**
	 * Local resource screen, including its search box, search history and an SD card scan button.
	 */
	public static int localResourceBackIv = 2131362455;
	public static int localResourceClear = 2131362456;
	public static int localResourceContainer = 2131362457;
	public static int localResourceDelete = 2131362458;
	public static int localResourceDeleteTipTv = 2131362459;
	public static int localResourcePageState = 2131362461;
	public static int localResourceRv = 2131362463;
	public static int localResourceScanSdCardBtn = 2131362464;
	public static int localResourceSearchContainer = 2131362465;
	public static int localResourceSearchEt = 2131362466;
	public static int localResourceSearchHistoryContainer = 2131362467;
	public static int localResourceSearchHistoryEmptyTipTv = 2131362468;
	public static int localResourceSearchHistoryTv = 2131362469;
	public static int localResourceSearchHistoryView = 2131362470;
	public static int localResourceSearchIcon = 2131362471;
	public static int localResourceSearchKeyBoardView = 2131362472;
	public static int localResourceShowOrHideSearchBtn = 2131362473;
	public static int localResourceSmartRefreshLayout = 2131362474;
	public static int localResourceTitleTv = 2131362476;
	/**
	 * Stands alone, outside the named screen groups.
	 */
	public static int middleLine = 2131362576;
	/**
	 * Score course list screen, with a level view, a search box and a refresh layout.
	 */
	public static int scoreCourseBackIv = 2131362756;
	public static int scoreCourseClear = 2131362757;
	public static int scoreCourseContainer = 2131362758;
	public static int scoreCourseLevelLl = 2131362759;
	public static int scoreCourseLevelVs = 2131362760;
	public static int scoreCoursePageState = 2131362761;
	public static int scoreCourseRefreshLayout = 2131362762;
	public static int scoreCourseRv = 2131362763;
	public static int scoreCourseSearchContainer = 2131362764;
	public static int scoreCourseSearchEt = 2131362765;
	public static int scoreCourseSearchIcon = 2131362766;
	public static int scoreCourseSearchKeyBoardView = 2131362767;
	public static int scoreCourseShowOrHideSearchBtn = 2131362768;
	public static int scoreCourseTitleTv = 2131362769;

}
