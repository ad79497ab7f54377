/*
 * Collects ids as public static int fields grouped by screen: shared ones first, then local-score,
 * item row, details and recommend groups. One field is copied from R.id when the class initializes
 * and every other field is a fixed literal. None is final, so they are not compile-time constants:
 * callers read the current value at run time, and any code can reassign one.
 */
package com.galralor.derek.score.score;

/**
 * Id容器
 */
public abstract class ScoreIds {
    /**
     * The first five fields have no screen prefix, unlike the groups that follow.
     */
    public static int pageState = 2131362665;

    public static int textView = 2131362941;

    public static int swipeRefreshLayout = 2131362917;

    public static int recyclerView = 2131362728;

    public static int itemCourseLocalBtn = 2131362346;

    /**
     * This is the only field not given a literal. It takes the generated R.id value when the class
     * initializes, so it follows that value if it changes.
     */
    public static int scoreLocalBackIv = R.id.scoreLocalBackIv;

    /**
     * The local-score group has the same search and title fields as the details and recommend
     * groups, plus search-history and delete fields that those groups do not have.
     */
    public static int scoreLocalSmartRefreshLayout = 2131362803;

    public static int scoreLocalRv = 2131362793;

    public static int scoreLocalPageState = 2131362791;

    public static int scoreLocalRg = 2131362792;

    public static int scoreLocalStaticRb = 2131362804;

    public static int scoreLocalDynamicsRb = 2131362790;

    public static int scoreLocalContainer = 2131362788;

    public static int scoreLocalTitleTv = 2131362805;

    public static int scoreLocalClear = 2131362787;

    public static int scoreLocalShowOrHideSearchBtn = 2131362802;

    public static int scoreLocalDelete = 2131362789;

    public static int scoreLocalSearchKeyBoardView = 2131362801;

    public static int scoreLocalSearchContainer = 2131362794;

    public static int scoreLocalSearchIcon = 2131362800;

    public static int scoreLocalSearchEt = 2131362795;

    public static int scoreLocalSearchHistoryContainer = 2131362796;

    public static int scoreLocalSearchHistoryView = 2131362799;

    public static int scoreLocalSearchHistoryTv = 2131362798;

    public static int scoreLocalSearchHistoryEmptyTipTv = 2131362797;

    /**
     * These three fields are used per row item rather than per screen.
     */
    public static int itemScoreIv = 2131362401;

    public static int itemScoreAuthorTv = 2131362398;

    public static int itemScoreNameTv = 2131362405;

    public static int scoreDetailsBackIv = 2131362770;

    public static int scoreDetailsLevelLl = 2131362773;

    public static int scoreDetailsLevelVs = 2131362774;

    public static int scoreDetailsRoot = 2131362777;

    public static int scoreDetailsContainer = 2131362772;

    public static int scoreDetailsTitleTv = 2131362784;

    public static int scoreDetailsClear = 2131362771;

    public static int scoreDetailsShowOrHideSearchBtn = 2131362783;

    public static int scoreDetailsSearchKeyBoardView = 2131362782;

    public static int scoreDetailsSearchContainer = 2131362779;

    public static int scoreDetailsSearchIcon = 2131362781;

    public static int scoreDetailsSearchEt = 2131362780;

    public static int scoreDetailsPageState = 2131362775;

    public static int scoreDetailsRefreshLayout = 2131362776;

    public static int scoreDetailsRv = 2131362778;

    /**
     * The three tag ids have consecutive values and are told apart only by their numeric suffix.
     */
    public static int ScoreTag1 = 2131361808;

    public static int ScoreTag2 = 2131361809;

    public static int ScoreTag3 = 2131361810;

    public static int recommendBackIv = 2131362710;

    public static int recommendLevelLl = 2131362713;

    public static int recommendLevelVs = 2131362714;

    public static int recommendRoot = 2131362717;

    public static int recommendContainer = 2131362712;

    public static int recommendTitleTv = 2131362726;

    public static int recommendClear = 2131362711;

    public static int recommendShowOrHideSearchBtn = 2131362723;

    public static int recommendSearchKeyBoardView = 2131362722;

    public static int recommendSearchContainer = 2131362719;

    public static int recommendSearchIcon = 2131362721;

    public static int recommendSearchEt = 2131362720;

    public static int recommendPageState = 2131362715;

    public static int recommendRefreshLayout = 2131362716;

    public static int recommendRv = 2131362718;
}
