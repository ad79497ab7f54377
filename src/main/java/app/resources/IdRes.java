/*
 * Maps view id names to int identifiers through public static, non-final fields, read as
 * IdRes.name without an instance. Values rise strictly in declaration order from 2131361808 to
 * 2131363070, so each value belongs to exactly one field here. That whole range lies above every
 * value in DrawableRes and below every value in LayoutRes, so any one number appears in at most
 * one of the three classes.
 */
package app.resources;

/**
 * Abstract with only static fields, so it is used purely through its name. As in the other
 * holders, the fields are not final, so they are not compile-time constants and cannot serve as
 * switch case labels.
 */
public abstract class IdRes {
	/**
	 * Lowest value at 2131361808. Its capital first letter sorts it ahead of the lowercase names,
	 * and the next field, action_add_to_list, is 55 higher at 2131361863.
	 */
	public static int ScoreTag1 = 2131361808;
	public static int action_add_to_list = 2131361863;
	public static int action_delete = 2131361873;
	public static int action_download = 2131361875;
	public static int action_favorite = 2131361876;
	public static int action_play = 2131361883;
	/**
	 * The seven appUpdate fields run consecutively from 2131361912 to 2131361918.
	 */
	public static int appUpdateBg = 2131361912;
	public static int appUpdateBtn = 2131361913;
	public static int appUpdateContentTv = 2131361914;
	public static int appUpdateTitle = 2131361915;
	public static int appUpdateUpdateCancelBtn = 2131361916;
	public static int appUpdateUpdateNowBtn = 2131361917;
	public static int appUpdateVersionTv = 2131361918;
	public static int bold = 2131361934;
	public static int bold_italic = 2131361935;
	public static int clamp = 2131361962;
	public static int control_container = 2131361984;
	/**
	 * Thirteen dialog fields, from dialogDownloadPathCloseIv through dialogNotificationTitleTv,
	 * hold consecutive values 2131362095 to 2131362107.
	 */
	public static int dialogDownloadPathCloseIv = 2131362095;
	public static int dialogDownloadPathLocalTip = 2131362096;
	public static int dialogDownloadPathRv = 2131362097;
	public static int dialogDownloadPathTitle = 2131362098;
	public static int dialogDownloadRatingRbClose = 2131362099;
	public static int dialogDownloadRatingRbOpen = 2131362100;
	public static int dialogDownloadRatingRg = 2131362101;
	public static int dialogDownloadRatingTip = 2131362102;
	public static int dialogNotificationCloseIv = 2131362103;
	public static int dialogNotificationConfirmBtn = 2131362104;
	public static int dialogNotificationContentTv = 2131362105;
	public static int dialogNotificationIv = 2131362106;
	public static int dialogNotificationTitleTv = 2131362107;
	public static int equityNameTv = 2131362187;
	public static int examScoreLeveView = 2131362188;
	public static int favorite = 2131362243;
	public static int fragmentHandwriteCDS = 2131362261;
	public static int fragmentHandwriteDelete = 2131362262;
	public static int fragmentHandwriteInitTip = 2131362263;
	public static int fragmentHandwriteRv = 2131362264;
	public static int fragmentHandwriteSearch = 2131362265;
	public static int fragmentKeyboardLetterRv = 2131362266;
	public static int image_loading = 2131362302;
	public static int italic = 2131362315;
	public static int itemBuyVipIcon = 2131362331;
	public static int itemCourseAuthorIv = 2131362335;
	public static int itemCourseAuthorTv = 2131362336;
	public static int itemCourseEpisodesIv = 2131362341;
	public static int itemCourseEpisodesTv = 2131362342;
	public static int itemCourseIv = 2131362343;
	public static int itemCourseMoreBtn = 2131362353;
	public static int itemCourseName = 2131362354;
	public static int itemCoursePriceGiveTv = 2131362355;
	public static int itemCoursePriceNameTv = 2131362356;
	public static int itemCoursePriceOriginalPriceTv = 2131362357;
	public static int itemCoursePricePresentPriceTv = 2131362358;
	public static int itemCoursePriceRoot = 2131362359;
	public static int itemCoursePriceTagTv = 2131362360;
	public static int itemCoursePriceVipIcon = 2131362361;
	public static int itemCourseRoot = 2131362362;
	public static int itemDownloadPathCanUseTv = 2131362368;
	public static int itemDownloadPthRb = 2131362370;
	public static int itemKeyboardLetter = 2131362383;
	public static int itemLevelViewTv = 2131362384;
	public static int itemOriginalPrice = 2131362392;
	public static int itemPresentPrice = 2131362394;
	public static int itemScoreAuthorTv = 2131362398;
	public static int itemScoreContainer = 2131362399;
	public static int itemScoreIv = 2131362401;
	public static int itemScoreLocalTv = 2131362403;
	public static int itemScoreLockTv = 2131362404;
	public static int itemScoreNameTv = 2131362405;
	public static int itemScorePosition = 2131362406;
	public static int itemScoreRatingTv = 2131362407;
	public static int itemShortDramTipTv = 2131362408;
	public static int itemTabViewTv = 2131362409;
	public static int itemTextTv = 2131362410;
	public static int itemVipEquityLL = 2131362413;
	public static int itemVipGiveTime = 2131362414;
	public static int itemVipIv = 2131362415;
	public static int itemVipName = 2131362416;
	public static int itemVipOriginalPrice = 2131362417;
	public static int itemVipPrice = 2131362418;
	public static int itemVipTag = 2131362419;
	public static int keyBoardTypeRg = 2131362426;
	public static int keyboardFragment = 2131362427;
	public static int keyboardHandwriteRb = 2131362428;
	public static int keyboardLetterRb = 2131362429;
	public static int keyboardNumberRb = 2131362430;
	public static int keyboardSystemRb = 2131362431;
	/**
	 * The four lav_status_ fields are consecutive, 2131362433 to 2131362436, with a gap of seven
	 * up to line_delete at 2131362444.
	 */
	public static int lav_status_empty = 2131362433;
	public static int lav_status_exception = 2131362434;
	public static int lav_status_loading = 2131362435;
	public static int lav_status_login = 2131362436;
	public static int line_delete = 2131362444;
	public static int line_favorite = 2131362445;
	public static int line_play = 2131362446;
	public static int line_to_list = 2131362447;
	public static int loginAgreeAgreementLL = 2131362483;
	public static int loginCheckPhoneRight = 2131362486;
	public static int loginCloseIv = 2131362487;
	public static int loginCountrySelectSpinner = 2131362488;
	public static int loginDialogTitle = 2131362489;
	public static int loginEt = 2131362490;
	public static int loginPrivacyContent = 2131362500;
	public static int loginQrCodeIv = 2131362502;
	public static int loginRv = 2131362504;
	public static int loginVerificationCodeLL = 2131362511;
	public static int mirror = 2131362580;
	public static int normal = 2131362634;
	public static int popConfirmCancelRoot = 2131362690;
	public static int progressView = 2131362700;
	public static int repeat = 2131362729;
	public static int spread_loading_text = 2131362888;
	public static int text_empty_hint = 2131362942;
	public static int text_error_hit = 2131362943;
	public static int text_loading_hit = 2131362947;
	public static int text_status_layout_empty_refresh = 2131362948;
	public static int text_status_layout_empty_tv = 2131362949;
	public static int text_status_layout_exception_refresh = 2131362950;
	public static int text_status_layout_exception_tv = 2131362951;
	public static int text_status_layout_login = 2131362952;
	public static int text_status_layout_login_tv = 2131362953;
	public static int tvCode = 2131362980;
	public static int tvConfirmCancel = 2131362981;
	public static int tvConfirmContent = 2131362982;
	public static int tvConfirmEnsure = 2131362983;
	public static int tvFlag = 2131362984;
	public static int tvMessage = 2131362985;
	public static int tvName = 2131362986;
	public static int tvPercentage = 2131362987;
	public static int tvProgressText = 2131362988;
	public static int tvSelectedCode = 2131362989;
	/**
	 * verificationCode1 through verificationCode4 are consecutive, 2131363037 to 2131363040. While
	 * unchanged, verificationCode3 equals verificationCode1 + 2, that is 2131363039.
	 */
	public static int verificationCode1 = 2131363037;
	public static int verificationCode2 = 2131363038;
	public static int verificationCode3 = 2131363039;
	public static int verificationCode4 = 2131363040;
	public static int view2 = 2131363069;
	/**
	 * Highest value in the class at 2131363070, one above view2.
	 */
	public static int view3 = 2131363070;
}
