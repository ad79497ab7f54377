/*
 * Holds integer view ids for several screens in static fields that other code reads by name. Each
 * field is set once when the class initializes, either from the generated R.id constant of the
 * same name or from an integer literal. No field depends on another, so declaration order has no
 * effect on the values. Because the fields are mutable and shared, a reassignment anywhere is seen
 * by every later reader in the process. The class is abstract and declares nothing but these
 * fields.
 */
package app.res2;

import com.galralor.derek.score.R;

/**
 * View ids of the about, account, favourites, download-record, local-resource and user screens.
 * Static but not final: numeric ids as linked (src/main/stable-ids.txt), the others read from R.
 */
public abstract class IdRes {
    /**
     * The about-screen ids are read from R, so they follow whatever values the resource build
     * assigns without edits here.
     */
    public static int aboutAppNameTv = R.id.aboutAppNameTv;
    public static int aboutBackIv = R.id.aboutBackIv;
    public static int aboutCloseIv = R.id.aboutCloseIv;
    public static int aboutLogoIv = R.id.aboutLogoIv;
    public static int aboutPrivacyAgreement = R.id.aboutPrivacyAgreement;
    public static int aboutScoreBackIv = R.id.aboutScoreBackIv;
    public static int aboutUpdateBtn = R.id.aboutUpdateBtn;
    public static int aboutVersionNameTv = R.id.aboutVersionNameTv;
    public static int aboutVipAgreement = R.id.aboutVipAgreement;
    /**
     * Each field keeps the exact name of its resource, so a renamed layout id must be renamed both
     * here and in the R reference.
     */
    public static int collectBackIv = R.id.collectBackIv;
    public static int collectCourseRb = R.id.collectCourseRb;
    public static int collectDynamicsRb = R.id.collectDynamicsRb;
    public static int collectStaticRb = R.id.collectStaticRb;
    public static int customerServiceCloseIv = R.id.customerServiceCloseIv;
    public static int customerServiceQrCodeIv = R.id.customerServiceQrCodeIv;
    public static int customerServiceTitle = R.id.customerServiceTitle;
    public static int deleteAccountLL = R.id.deleteAccountLL;
    public static int dialogAccountListCloseIv = R.id.dialogAccountListCloseIv;
    public static int dialogAccountListPageState = R.id.dialogAccountListPageState;
    public static int dialogAccountListRv = R.id.dialogAccountListRv;
    public static int dialogAccountListTitle = R.id.dialogAccountListTitle;
    public static int downloadRecordBackIv = R.id.downloadRecordBackIv;
    public static int downloadRecordPageState = R.id.downloadRecordPageState;
    public static int downloadRecordRv = R.id.downloadRecordRv;
    public static int downloadRecordSmartRefreshLayout = R.id.downloadRecordSmartRefreshLayout;
    public static int downloadRecordSynLocal = R.id.downloadRecordSynLocal;
    public static int downloadRecordTitleTv = R.id.downloadRecordTitleTv;
    /**
     * headerTitle has no screen prefix but is still read from R, like its neighbours.
     */
    public static int headerTitle = R.id.headerTitle;
    public static int icpLL = R.id.icpLL;
    public static int itemAccountIv = R.id.itemAccountIv;
    public static int itemAccountNickName = R.id.itemAccountNickName;
    public static int itemAccountRegisterTime = R.id.itemAccountRegisterTime;
    public static int itemAccountState = R.id.itemAccountState;
    public static int itemAccountUserNumber = R.id.itemAccountUserNumber;
    public static int itemAccountVipName = R.id.itemAccountVipName;
    public static int itemBuyOrderAmountTv = R.id.itemBuyOrderAmountTv;
    public static int itemBuyOrderEpisodeTv = R.id.itemBuyOrderEpisodeTv;
    public static int itemBuyOrderIv = R.id.itemBuyOrderIv;
    public static int itemBuyOrderNameTv = R.id.itemBuyOrderNameTv;
    public static int itemBuyOrderNoTv = R.id.itemBuyOrderNoTv;
    public static int itemBuyOrderStateTv = R.id.itemBuyOrderStateTv;
    public static int itemBuyOrderTimeTv = R.id.itemBuyOrderTimeTv;
    /**
     * Snake-case fields mirror their resource names verbatim; the R reference must keep the
     * resource's spelling even if the field is renamed.
     */
    public static int list_items = R.id.list_items;
    /**
     * Literal ids are fixed in this class and do not follow R; if the build renumbers resources,
     * these keep their old values until updated by hand.
     */
    public static int localResourceBackIv = 2131362455;
    public static int localResourceClear = 2131362456;
    public static int localResourceContainer = 2131362457;
    public static int localResourceDeleteTipTv = 2131362459;
    /**
     * Within the local-resource group only this field, localResourceRg and localResourceStaticRb
     * come from R, so only these three track a changed build.
     */
    public static int localResourceDynamicsRb = R.id.localResourceDynamicsRb;
    public static int localResourcePageState = 2131362461;
    public static int localResourceRg = R.id.localResourceRg;
    /**
     * The literals rise with the field names, from 2131362455 for localResourceBackIv to
     * 2131362476 for localResourceTitleTv, with gaps; any new literal must not repeat a value
     * already used.
     */
    public static int localResourceRv = 2131362463;
    public static int localResourceScanSdCardBtn = 2131362464;
    public static int localResourceSearchContainer = 2131362465;
    public static int localResourceSearchEt = 2131362466;
    public static int localResourceSearchIcon = 2131362471;
    public static int localResourceSearchKeyBoardView = 2131362472;
    public static int localResourceShowOrHideSearchBtn = 2131362473;
    public static int localResourceSmartRefreshLayout = 2131362474;
    public static int localResourceStaticRb = R.id.localResourceStaticRb;
    public static int localResourceTitleTv = 2131362476;
    /**
     * middleLine's literal, 2131362576, lies outside the 2131362455 to 2131362476 run and is kept
     * in step with the linked ids in the same way.
     */
    public static int middleLine = 2131362576;
    public static int tv_check_update = R.id.tv_check_update;
    public static int tv_icp = R.id.tv_icp;
    public static int tv_item_text = R.id.tv_item_text;
    public static int tv_version = R.id.tv_version;
    public static int updateLL = R.id.updateLL;
    /**
     * The user-center ids come from R, so they need no change when the resource build renumbers.
     */
    public static int userCenterAbout = R.id.userCenterAbout;
    public static int userCenterBuyOrder = R.id.userCenterBuyOrder;
    public static int userCenterCollect = R.id.userCenterCollect;
    public static int userCenterCustomerServer = R.id.userCenterCustomerServer;
    public static int userCenterDownloadRecord = R.id.userCenterDownloadRecord;
    public static int userCenterVs = R.id.userCenterVs;
    public static int userInfoCenterView = R.id.userInfoCenterView;
    public static int userInfoHeadIv = R.id.userInfoHeadIv;
    public static int userInfoView = R.id.userInfoView;
}
