/*
 * Screen whose view setup inflates the user-center ViewStub and binds the inflated layout with
 * UserCenterBinding.
 */
package com.galralor.derek.score.user

import binding.UserCenterBinding
import binding.UserMainBinding
import com.galralor.derek.score.base.activity.BaseActivity

class UserMainActivity : BaseActivity<UserMainBinding>() {

    override fun initData() {

    }

    override fun initView() {
        binding?.let {
            // Nothing is inflated when binding is null.
            UserCenterBinding.bind(it.userCenterStub.inflate())
        }
    }

    override fun initListener() {
    }
}
