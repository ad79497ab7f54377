/*
 * Holds named int values in public static fields of an abstract class, with names sorted
 * alphabetically and values rising in the same order. Names that share a prefix tend to share a
 * run of consecutive values, but nothing in the code enforces this. The fields are not final, so
 * any code can reassign one and every later reader sees the change.
 */
package com.galralor.derek.score;

@SuppressWarnings("all")
public abstract class IdRes {
    /**
     * The thirteen add-prefixed fields run consecutively from 2131361888 to 2131361900, with
     * addScoreRg at offset 7, or 2131361895. Changing one value leaves its neighbours untouched.
     */
    public static int addImagesScoreRb = 2131361888;
    public static int addMusicScoreRb = 2131361889;
    public static int addScoreBackIv = 2131361890;
    public static int addScoreCancel = 2131361891;
    public static int addScoreConfirm = 2131361892;
    public static int addScoreCreate = 2131361893;
    public static int addScorePageState = 2131361894;
    public static int addScoreRg = 2131361895;
    public static int addScoreRv = 2131361896;
    public static int addScoreSelectAll = 2131361897;
    public static int addScoreSelectMode = 2131361898;
    public static int addScoreTipTv = 2131361899;
    public static int addScoreTitleTv = 2131361900;
    /**
     * beatEdit and beat_label are separate fields, 2131361929 and 2131361930. Code that reads one
     * never sees a reassignment of the other, so each spelling must be used exactly as written.
     */
    public static int beatEdit = 2131361929;
    public static int beat_label = 2131361930;
    /**
     * bold, bold_italic, italic and normal sit at their alphabetical positions in the table, so
     * their values are not consecutive: 2131361934, 2131361935, 2131362315 and 2131362634.
     */
    public static int bold = 2131361934;
    public static int bold_italic = 2131361935;
    public static int cb_state = 2131361948;
    public static int center = 2131361949;
    public static int changeSave = 2131361957;
    public static int contactEdit = 2131361979;
    public static int courseTab = 2131362013;
    public static int courseTabTv = 2131362014;
    /**
     * deviceInfoStorageTv is spelled differently from the devicesInfo fields that follow it. Java
     * identifiers must match exactly, so a reference that uses the devicesInfo prefix for the
     * storage entry does not compile.
     */
    public static int deviceInfoStorageTv = 2131362060;
    public static int devicesInfoAppVersionTv = 2131362061;
    public static int devicesInfoFirmwareVersionTv = 2131362062;
    public static int devicesInfoMacTv = 2131362063;
    public static int devicesInfoModelTv = 2131362064;
    public static int devicesInfoResolutionTv = 2131362065;
    public static int devicesInfoRoot = 2131362066;
    public static int devicesInfoSNTv = 2131362067;
    public static int dialogDownloadBottomLl = 2131362090;
    public static int dialogDownloadNoTaskTip = 2131362091;
    public static int dialogDownloadOneKeyClear = 2131362092;
    public static int dialogDownloadOneKeyPause = 2131362093;
    public static int dialogDownloadOneKeyStart = 2131362094;
    public static int divider = 2131362157;
    public static int downloadDialogTitle = 2131362160;
    public static int gradeScoreTab = 2131362274;
    public static int gradeScoreTabTv = 2131362275;
    public static int imageScoreCb = 2131362298;
    public static int imageScoreTab = 2131362299;
    public static int imageScoreTabTv = 2131362300;
    public static int imageView = 2131362301;
    public static int indicator = 2131362309;
    public static int instrumentEdit = 2131362311;
    public static int italic = 2131362315;
    /**
     * Gaps appear inside prefix runs, for example itemCourseAuthorTv at 2131362336 followed by
     * itemCourseEpisodesIv at 2131362341, so a value cannot be computed by adding one to its
     * neighbour.
     */
    public static int itemCourseAuthorIv = 2131362335;
    public static int itemCourseAuthorTv = 2131362336;
    public static int itemCourseEpisodesIv = 2131362341;
    public static int itemCourseEpisodesTv = 2131362342;
    public static int itemCourseIv = 2131362343;
    public static int itemCourseName = 2131362354;
    public static int itemCourseRoot = 2131362362;
    /**
     * itemDownLoad and itemDownload differ only in letter case. Java names are case-sensitive, so
     * each field must be referenced with its own casing.
     */
    public static int itemDownLoadDeleteIv = 2131362363;
    public static int itemDownLoadIndex = 2131362364;
    public static int itemDownLoadSubName = 2131362365;
    public static int itemDownloadCurrentSize = 2131362366;
    public static int itemDownloadIv = 2131362367;
    public static int itemDownloadPb = 2131362369;
    public static int itemDownloadRoot = 2131362373;
    public static int itemDownloadSpeed = 2131362374;
    public static int itemDownloadTitle = 2131362375;
    public static int itemFeedBackContainer = 2131362376;
    public static int itemFeedBackPitchNameTv = 2131362377;
    public static int itemFeedBackSingerNameTv = 2131362378;
    public static int itemFeedBackSongNameTv = 2131362379;
    public static int itemFeedBackStatusTv = 2131362380;
    public static int itemFeedBackTimeTv = 2131362381;
    public static int itemFeedBackTypeNameTv = 2131362382;
    public static int itemMainCourseTypeIv = 2131362385;
    public static int itemMainCourseTypeNameTv = 2131362386;
    public static int itemMainMenuIv = 2131362387;
    public static int itemMainMenuTv = 2131362388;
    public static int itemMusicInstrumentCountTv = 2131362389;
    public static int itemMusicInstrumentIv = 2131362390;
    public static int itemMusicInstrumentNameTv = 2131362391;
    public static int itemRecommendAuthorTv = 2131362395;
    public static int itemRecommendIv = 2131362396;
    public static int itemRecommendNameTv = 2131362397;
    public static int iv_icon = 2131362422;
    /**
     * These are plain static ints without volatile. A value reassigned on one thread is only
     * guaranteed visible to another thread after some other synchronization between the two
     * threads.
     */
    public static int list = 2131362449;
    public static int localCourseRb = 2131362453;
    public static int localDynamicsRb = 2131362454;
    public static int localRg = 2131362477;
    public static int localStaticRb = 2131362478;
    public static int localTab = 2131362479;
    public static int localTabTv = 2131362480;
    /**
     * The thirty-two main-prefixed fields run without a gap from 2131362514 to 2131362545.
     */
    public static int mainAddIcon = 2131362514;
    public static int mainAndroidIcon = 2131362515;
    public static int mainCollectContainer = 2131362516;
    public static int mainCollectCourseRb = 2131362517;
    public static int mainCollectDynamicsRb = 2131362518;
    public static int mainCollectMenuTitleTv = 2131362519;
    public static int mainCollectRg = 2131362520;
    public static int mainCollectRv = 2131362521;
    public static int mainCollectSmartRefreshLayout = 2131362522;
    public static int mainCollectStaticRb = 2131362523;
    public static int mainContainer = 2131362524;
    public static int mainContentContainer = 2131362525;
    public static int mainDebugView = 2131362526;
    public static int mainDownloadIcon = 2131362527;
    public static int mainDynamicsRb = 2131362528;
    public static int mainFeedbackIcon = 2131362529;
    public static int mainInstrumentContainer = 2131362530;
    public static int mainInstrumentRv = 2131362531;
    public static int mainMenuContainer = 2131362532;
    public static int mainMenuTitleTv = 2131362533;
    public static int mainMenuView = 2131362534;
    public static int mainPageStateView = 2131362535;
    public static int mainRg = 2131362536;
    public static int mainSearchIcon = 2131362537;
    public static int mainSetIcon = 2131362538;
    public static int mainStaticRb = 2131362539;
    public static int mainTime = 2131362540;
    public static int mainTimeDate = 2131362541;
    public static int mainTimeWeek = 2131362542;
    public static int mainUserCenterContainer = 2131362543;
    public static int mainVp = 2131362544;
    public static int mainWifiIcon = 2131362545;
    public static int melodyEdit = 2131362572;
    public static int musicScoreCb = 2131362613;
    public static int musicScoreTab = 2131362614;
    public static int musicScoreTabTv = 2131362615;
    public static int myFavoriteTab = 2131362617;
    public static int myFavoriteTabTv = 2131362618;
    public static int nameEdit = 2131362620;
    public static int name_label = 2131362621;
    public static int normal = 2131362634;
    /**
     * The four privacy fields run consecutively from 2131362696 to 2131362699.
     */
    public static int privacyAgree = 2131362696;
    public static int privacyContent = 2131362697;
    public static int privacyDisagree = 2131362698;
    public static int privacyTitle = 2131362699;
    public static int recommendTab = 2131362724;
    public static int recommendTabTv = 2131362725;
    /**
     * The requireCenter and requireScore fields together run from 2131362732 to 2131362737 without
     * a gap.
     */
    public static int requireCenterBackIv = 2131362732;
    public static int requireCenterPageState = 2131362733;
    public static int requireCenterTitleTv = 2131362734;
    public static int requireScoreBtn = 2131362735;
    public static int requireScoreCancel = 2131362736;
    public static int requireScoreConfirm = 2131362737;
    public static int saveLocationName = 2131362749;
    public static int save_location_label = 2131362750;
    public static int save_location_options = 2131362751;
    public static int scoreDetailsRefreshLayout = 2131362776;
    public static int scoreDetailsRv = 2131362778;
    public static int singerEdit = 2131362863;
    /**
     * speedEdit, speedLabel and speed_label hold the consecutive values 2131362880 to 2131362882.
     * speedLabel and speed_label are two distinct fields despite their similar names.
     */
    public static int speedEdit = 2131362880;
    public static int speedLabel = 2131362881;
    public static int speed_label = 2131362882;
    public static int tabContainer = 2131362919;
    public static int title = 2131362963;
    public static int tune_label = 2131362979;
    public static int tv_label = 2131362996;
    public static int userCenterTab = 2131363017;
    public static int userCenterTabTv = 2131363018;
    public static int viewPager = 2131363071;
    public static int welcomeDevicesInfoTv = 2131363082;
    public static int welcomeLogo = 2131363083;
    public static int welcomePageStateView = 2131363084;
    /**
     * welcomeTv holds the highest value in the table, 2131363085, which is 16120562 below
     * Integer.MAX_VALUE. Adding more than 16120562 to it overflows to a negative int.
     */
    public static int welcomeTv = 2131363085;

}
