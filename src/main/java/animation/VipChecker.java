/*
 * Answers membership questions from state held on BaseApplication.Companion. isVipUser checks only
 * the first code, and isAnyVip accepts either of two codes equal to 1. hasBenefit grants
 * everything to any VIP; otherwise it looks for the requested value among the benefits listed in
 * the user's VIP record.
 */
package animation;

import com.galralor.derek.score.base.app.BaseApplication;
import com.galralor.derek.score.base.vo.BenefitVo;
import com.galralor.derek.score.base.vo.UserInfoVo;
import com.galralor.derek.score.base.vo.VipVo;

import java.util.Iterator;

/**
 * vip 检测工具
 */
public final class VipChecker {
    public static final VipChecker INSTANCE = new VipChecker();

    public static boolean isVipUser() {
        BaseApplication.Companion companion = BaseApplication.Companion;
        Integer codeOne = companion.getCodeOne();
        // The null check runs first, so an unset code means not VIP rather than an unboxing
        // failure.
        return codeOne != null && codeOne == 1;
    }

    public static boolean isAnyVip() {
        BaseApplication.Companion companion = BaseApplication.Companion;
        Integer codeOne = companion.getCodeOne();
        if (codeOne != null && codeOne == 1) {
            return true;
        }
        Integer codeThree = companion.getCodeThree();
        if (codeThree != null && codeThree == 1) {
            return true;
        }
        return false;
    }

    public static boolean hasBenefit(int benefits) {
        if (isAnyVip()) {
            return true;
        }
        BaseApplication.Companion companion = BaseApplication.Companion;
        UserInfoVo userInfo = companion.getUserInfo();
        VipVo vip = userInfo != null ? userInfo.getVip() : null;
        // Without user info or a VIP record, a non-VIP user has no benefits.
        if (vip == null) {
            return false;
        }

        UserInfoVo userInfo2 = companion.getUserInfo();
        boolean match = false;
        if (userInfo2 != null) {
            VipVo vip2 = userInfo2.getVip();
            if (vip2 != null) {
                Iterable memberBenefitsVos = vip2.getMemberBenefitsVos();
                if (memberBenefitsVos != null) {
                    Iterator iterator = memberBenefitsVos.iterator();
                    while (iterator.hasNext()) {
                        BenefitVo benefitVo = (BenefitVo) iterator.next();
                        // The scan continues after a match; the result is true if any listed
                        // benefit equals the argument.
                        if (benefitVo.getBenefits() == benefits) {
                            match = true;
                        }
                    }
                }
            }
        }
        return match;
    }
}
