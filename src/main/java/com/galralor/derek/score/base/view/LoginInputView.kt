/*
 * Builds a login input panel that takes a phone number and then a four-digit verification code
 * from an on-screen 13-key keypad instead of the system keyboard. Key taps flow from
 * KeyboardAdapter into the click lambda set in setupLetterGrid, which routes them by mode: in
 * phone mode they edit phoneEditText, where textWatcher inserts spaces after the 3rd and 7th digit
 * and shows a check mark for a valid number, and in verification mode they fill four boxes in
 * order. The country spinner writes countryCode, which isValidPhoneNumber reads. Callers switch
 * modes with showPhoneInput and showVerificationInput and get results through
 * onSendVerificationCodeListener and onVerificationCodeListener, while countdownTask relabels the
 * last key once per second after the switch to verification mode.
 */
package com.galralor.derek.score.base.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.resources.AppStrings
import app.resources.DrawableRes
import app.toast.ToastManager
import app.ui.binding.LoginInputBinding
import adapters.CountryCodeAdapter
import adapters.KeyboardAdapter
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.entity.CountryCode
import log.AppLog

/**
 * Keeps all input state in its own fields: mode picks how keys are handled, countdown drives the
 * last key's label and gates new requests, and countryCode decides which number rule applies.
 */
class LoginInputView : LinearLayout {

    /**
     * Values for mode. The delete branch treats any mode other than INPUT_MODE_PHONE as
     * verification entry, while the digit and clear branches test for INPUT_MODE_PHONE.
     */
    companion object {
        // 输入手机号
        const val INPUT_MODE_PHONE = 1

        // 输入验证码
        const val INPUT_MODE_VERIFICATION = 2
    }

    // 使用LoginInputBinding直接绑定视图
    private val binding: LoginInputBinding =
        LoginInputBinding.inflate(LayoutInflater.from(context), this, true)

    // 数字键盘的适配器
    private var adapter: KeyboardAdapter? = null

    // 当前输入模式：可以是验证码模式或输入手机号码的模式
    private var mode = INPUT_MODE_PHONE

    // 验证码重新获取的倒计时秒数
    private var countdown = 0

    // 用于管理定时任务的处理器
    private val mainHandler = Handler(Looper.getMainLooper())

    // 当前选中的国家代码，初始默认为中国的 "+86"
    private var countryCode = "+86"

    // 初始化数字键盘的字母列表
    val letterList = arrayListOf(
        "1", "2", "3", "4", "5", "6", "7", "8", "9", resources.getString(AppStrings.clear),
        "0", resources.getString(AppStrings.delete),
        resources.getString(AppStrings.get_verification_code)
    )

    // 验证码重新获取的定时任务实现
    private val countdownTask = object : Runnable {
        // Each run either ticks once or ends the countdown. Starting from the 59 set by
        // getVerificationCode, the first run shows 58 seconds, the run that lowers 1 to 0 shows 0
        // seconds, and the run after that restores the plain label.
        override fun run() {
            if (countdown > 0) {
                countdown-- // 倒计时减1秒
                letterList.removeAt(letterList.size - 1) // 删除“重新获取验证码”按钮
                // Removing and re-adding the last entry keeps the list at 13 keys, so the
                // countdown label stays at position 12, which GridSpanSizeLookup gives the full
                // row.
                letterList.add("重新获取验证码（${countdown}秒）")
                // Only position 12 is redrawn. The other twelve keys are unchanged.
                adapter?.notifyItemChanged(letterList.size - 1) // 更新UI中按钮的文本
                // Reposts through the view's own handler rather than mainHandler.
                // onDetachedFromWindow removes callbacks from that same handler.
                handler.postDelayed(this, 1000) // 每秒再次执行该Runnable
            } else {
                // At zero the label goes back to fixed text and nothing is reposted, so the task
                // stays idle until something posts it again.
                letterList.removeAt(letterList.size - 1) // 删除倒计时按钮
                letterList.add("重新获取验证码") // 恢复原来的按钮
                adapter?.notifyItemChanged(letterList.size - 1)
            }
        }
    }

    /**
     * 手机号输入框的文本变化监听器
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        // Empty. Formatting and validation both happen in onTextChanged.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Reacts only to exact lengths, so it relies on the text growing or shrinking one
        // character at a time, as the keypad does. Length 13 is a full mainland number with its
        // two spaces, e.g. "138 1234 5678".
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.length == 13) {
                // isValidPhoneNumber strips the spaces before matching, so the 13-character text
                // is checked as 11 digits.
                if (isValidPhoneNumber(s.toString())) {
                    binding.checkPhoneRight.visibility = VISIBLE
                } else {
                    binding.checkPhoneRight.visibility = INVISIBLE
                }
            } else if (s != null && s.length == 3) {
                // The space after the 3rd digit starts the 3-4-4 grouping. Appending here fires
                // onTextChanged again with length 4, which falls to the last branch.
                binding.phoneEditText.append(" ")
                binding.checkPhoneRight.visibility = INVISIBLE
            } else if (s != null && s.length == 8) {
                // Adds the space after the 7th digit, turning "138 1234" into "138 1234 ".
                binding.phoneEditText.append(" ")
                binding.checkPhoneRight.visibility = INVISIBLE
            } else {
                // Every other length, including empty text, hides the check mark.
                binding.checkPhoneRight.visibility = INVISIBLE
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    // 构造函数，用于初始化视图并绑定输入框和键盘
    constructor(context: Context) : super(context)
    /**
     * Every constructor runs the property initializers and the init block below, so inflation and
     * keypad setup happen whichever constructor the layout inflater calls.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // 初始化视图
    init {
        // Must stay after the declarations of letterList, countdownTask and textWatcher. Kotlin
        // runs initializers in source order, so setupInputs would see those fields unset if this
        // block moved above them.
        setupInputs()
    }

    /**
     * 设置各种输入框和按钮的初始化
     */
    fun setupInputs() {
        // 给手机号输入框添加文本变化监听器
        binding.phoneEditText.addTextChangedListener(textWatcher)
        // 设置数字键盘的点击事件
        setupLetterGrid()
        // 设置国家代码选择器的适配器
        setupCountryCodes()
    }

    /**
     * 设置国家代码选择器的数据和适配器
     */
    fun setupCountryCodes() {
        // 国家代码列表，包含国家名称、代码和国旗
        val codeList = listOf(
            CountryCode("中国", "+86", "🇨🇳"),
            CountryCode("中国香港", "+852", "🇭🇰"),
            CountryCode("中国澳门", "+853", "🇲🇴"),
            CountryCode("中国台湾", "+886", "🇹🇼"),
            CountryCode("阿鲁巴岛", "+297", "🇦🇼"),
            CountryCode("阿富汗", "+93", "🇦🇫"),
            CountryCode("安哥拉", "+244", "🇦🇴"),
            CountryCode("安圭拉岛", "+1264", "🇦🇮"),
            CountryCode("阿尔巴尼亚", "+355", "🇦🇱"),
            CountryCode("安道尔", "+376", "🇦🇩"),
            CountryCode("荷属安的列斯群岛", "+599", "🇦🇳"),
            CountryCode("阿联酋", "+971", "🇦🇪"),
            CountryCode("阿根廷", "+54", "🇦🇷"),
            CountryCode("亚美尼亚", "+374", "🇦🇲"),
            CountryCode("阿森松岛", "+247", "🇦🇨"),
            CountryCode("东萨摩亚（美）", "+1684", "🇦🇸"),
            CountryCode("安提瓜和巴布达", "+1268", "🇦🇬"),
            CountryCode("澳大利亚", "+61", "🇦🇺"),
            CountryCode("奥地利", "+43", "🇦🇹"),
            CountryCode("阿塞拜疆", "+994", "🇦🇿"),
            CountryCode("布隆迪", "+257", "🇧🇮"),
            CountryCode("比利时", "+32", "🇧🇪"),
            CountryCode("贝宁", "+229", "🇧🇯"),
            CountryCode("布基纳法索", "+226", "🇧🇫"),
            CountryCode("孟加拉国", "+880", "🇧🇩"),
            CountryCode("保加利亚", "+359", "🇧🇬"),
            CountryCode("巴林", "+973", "🇧🇭"),
            CountryCode("巴哈马", "+1242", "🇧🇸"),
            CountryCode("波斯尼亚和黑塞哥维那", "+387", "🇧🇦"),
            CountryCode("白俄罗斯", "+375", "🇧🇾"),
            CountryCode("伯利兹", "+501", "🇧🇿"),
            CountryCode("百慕大群岛", "+1441", "🇧🇲"),
            CountryCode("玻利维亚", "+591", "🇧🇴"),
            CountryCode("巴西", "+55", "🇧🇷"),
            CountryCode("巴巴多斯", "+1246", "🇧🇧"),
            CountryCode("文莱", "+673", "🇧🇳"),
            CountryCode("不丹", "+975", "🇧🇹"),
            CountryCode("博茨瓦纳", "+267", "🇧🇼"),
            CountryCode("中非", "+236", "🇨🇫"),
            CountryCode("瑞士", "+41", "🇨🇭"),
            CountryCode("智利", "+56", "🇨🇱"),
            CountryCode("科特迪瓦", "+225", "🇨🇮"),
            CountryCode("喀麦隆", "+237", "🇨🇲"),
            CountryCode("扎伊尔", "+243", "🇨🇩"),
            CountryCode("刚果", "+242", "🇨🇬"),
            CountryCode("科克群岛", "+682", "🇨🇰"),
            CountryCode("哥伦比亚", "+57", "🇨🇴"),
            CountryCode("科摩罗", "+269", "🇰🇲"),
            CountryCode("佛得角", "+238", "🇨🇻"),
            CountryCode("哥斯达黎加", "+506", "🇨🇷"),
            CountryCode("古巴", "+53", "🇨🇺"),
            CountryCode("开曼群岛", "+1345", "🇰🇾"),
            CountryCode("塞浦路斯", "+357", "🇨🇾"),
            CountryCode("捷克", "+420", "🇨🇿"),
            CountryCode("德国", "+49", "🇩🇪"),
            CountryCode("吉布提", "+253", "🇩🇯"),
            CountryCode("多米尼加联邦", "+1767", "🇩🇲"),
            CountryCode("丹麦", "+45", "🇩🇰"),
            CountryCode("多米尼加共和国", "+1849", "🇩🇴"),
            CountryCode("阿尔及利亚", "+213", "🇩🇿"),
            CountryCode("厄瓜多尔", "+593", "🇪🇨"),
            CountryCode("埃及", "+20", "🇪🇬"),
            CountryCode("西班牙", "+34", "🇪🇸"),
            CountryCode("爱沙尼亚", "+372", "🇪🇪"),
            CountryCode("埃塞俄比亚", "+251", "🇪🇹"),
            CountryCode("芬兰", "+358", "🇫🇮"),
            CountryCode("斐济", "+679", "🇫🇯"),
            CountryCode("法国", "+33", "🇫🇷"),
            CountryCode("法罗群岛", "+298", "🇫🇴"),
            CountryCode("密克罗尼西亚", "+691", "🇫🇲"),
            CountryCode("加蓬", "+241", "🇬🇦"),
            CountryCode("冈比亚", "+220", "🇬🇲"),
            CountryCode("格鲁吉亚", "+995", "🇬🇪"),
            CountryCode("加纳", "+233", "🇬🇭"),
            CountryCode("直布罗陀", "+350", "🇬🇮"),
            CountryCode("希腊", "+30", "🇬🇷"),
            CountryCode("格陵兰", "+299", "🇬🇱"),
            CountryCode("危地马拉", "+502", "🇬🇹"),
            CountryCode("几内亚", "+224", "🇬🇳"),
            CountryCode("几内亚比绍", "+245", "🇬🇼"),
            CountryCode("圭亚那", "+592", "🇬🇾"),
            CountryCode("海地", "+509", "🇭🇹"),
            CountryCode("洪都拉斯", "+504", "🇭🇳"),
            CountryCode("匈牙利", "+36", "🇭🇺"),
            CountryCode("冰岛", "+354", "🇮🇸"),
            CountryCode("印度", "+91", "🇮🇳"),
            CountryCode("印度尼西亚", "+62", "🇮🇩"),
            CountryCode("伊朗", "+98", "🇮🇷"),
            CountryCode("伊拉克", "+964", "🇮🇶"),
            CountryCode("爱尔兰", "+353", "🇮🇪"),
            CountryCode("以色列", "+972", "🇮🇱"),
            CountryCode("意大利", "+39", "🇮🇹"),
            CountryCode("牙买加", "+1876", "🇯🇲"),
            CountryCode("日本", "+81", "🇯🇵"),
            CountryCode("约旦", "+962", "🇯🇴"),
            CountryCode("哈萨克斯坦", "+7", "🇰🇿"),
            CountryCode("肯尼亚", "+254", "🇰🇪"),
            CountryCode("基里巴斯", "+686", "🇰🇮"),
            CountryCode("韩国", "+82", "🇰🇷"),
            CountryCode("科威特", "+965", "🇰🇼"),
            CountryCode("吉尔吉斯斯坦", "+996", "🇰🇬"),
            CountryCode("老挝", "+856", "🇱🇦"),
            CountryCode("拉脱维亚", "+371", "🇱🇻"),
            CountryCode("黎巴嫩", "+961", "🇱🇧"),
            CountryCode("莱索托", "+266", "🇱🇸"),
            CountryCode("利比里亚", "+231", "🇱🇷"),
            CountryCode("利比亚", "+218", "🇱🇾"),
            CountryCode("列支敦士登", "+423", "🇱🇮"),
            CountryCode("立陶宛", "+370", "🇱🇹"),
            CountryCode("卢森堡", "+352", "🇱🇺"),
            CountryCode("马达加斯加", "+261", "🇲🇬"),
            CountryCode("马拉维", "+265", "🇲🇼"),
            CountryCode("马来西亚", "+60", "🇲🇾"),
            CountryCode("马尔代夫", "+960", "🇲🇻"),
            CountryCode("马里", "+223", "🇲🇱"),
            CountryCode("马耳他", "+356", "🇲🇹"),
            CountryCode("毛里塔尼亚", "+222", "🇲🇷"),
            CountryCode("毛里求斯", "+230", "🇲🇺"),
            CountryCode("墨西哥", "+52", "🇲🇽"),
            CountryCode("摩尔多瓦", "+373", "🇲🇩"),
            CountryCode("摩纳哥", "+377", "🇲🇨"),
            CountryCode("蒙古", "+976", "🇲🇳"),
            CountryCode("黑山", "+382", "🇲🇪"),
            CountryCode("摩洛哥", "+212", "🇲🇦"),
            CountryCode("莫桑比克", "+258", "🇲🇿"),
            CountryCode("缅甸", "+95", "🇲🇲"),
            CountryCode("纳米比亚", "+264", "🇳🇦"),
            CountryCode("尼泊尔", "+977", "🇳🇵"),
            CountryCode("荷兰", "+31", "🇳🇱"),
            CountryCode("新西兰", "+64", "🇳🇿"),
            CountryCode("尼加拉瓜", "+505", "🇳🇮"),
            CountryCode("尼日尔", "+227", "🇳🇪"),
            CountryCode("尼日利亚", "+234", "🇳🇬"),
            CountryCode("挪威", "+47", "🇳🇴"),
            CountryCode("阿曼", "+968", "🇴🇲"),
            CountryCode("巴基斯坦", "+92", "🇵🇰"),
            CountryCode("巴拿马", "+507", "🇵🇦"),
            CountryCode("巴布亚新几内亚", "+675", "🇵🇬"),
            CountryCode("巴拉圭", "+595", "🇵🇾"),
            CountryCode("秘鲁", "+51", "🇵🇪"),
            CountryCode("菲律宾", "+63", "🇵🇭"),
            CountryCode("波兰", "+48", "🇵🇱"),
            CountryCode("葡萄牙", "+351", "🇵🇹"),
            CountryCode("卡塔尔", "+974", "🇶🇦"),
            CountryCode("罗马尼亚", "+40", "🇷🇴"),
            CountryCode("俄罗斯", "+7", "🇷🇺"),
            CountryCode("卢旺达", "+250", "🇷🇼"),
            CountryCode("圣基茨和尼维斯", "+1869", "🇰🇳"),
            CountryCode("圣卢西亚", "+1758", "🇱🇨"),
            CountryCode("圣文森特和格林纳丁斯", "+1784", "🇻🇨"),
            CountryCode("萨摩亚", "+685", "🇼🇸"),
            CountryCode("圣马力诺", "+378", "🇸🇲"),
            CountryCode("圣多美和普林西比", "+239", "🇸🇹"),
            CountryCode("沙特阿拉伯", "+966", "🇸🇦"),
            CountryCode("塞内加尔", "+221", "🇸🇳"),
            CountryCode("塞尔维亚", "+381", "🇷🇸"),
            CountryCode("塞舌尔", "+248", "🇸🇨"),
            CountryCode("塞拉利昂", "+232", "🇸🇱"),
            CountryCode("新加坡", "+65", "🇸🇬"),
            CountryCode("斯洛伐克", "+421", "🇸🇰"),
            CountryCode("斯洛文尼亚", "+386", "🇸🇮"),
            CountryCode("所罗门群岛", "+677", "🇸🇧"),
            CountryCode("索马里", "+252", "🇸🇴"),
            CountryCode("南非", "+27", "🇿🇦"),
            CountryCode("韩国", "+82", "🇰🇷"),
            CountryCode("南苏丹", "+211", "🇸🇸"),
            CountryCode("西班牙", "+34", "🇪🇸"),
            CountryCode("斯里兰卡", "+94", "🇱🇰"),
            CountryCode("苏丹", "+249", "🇸🇩"),
            CountryCode("苏里南", "+597", "🇸🇷"),
            CountryCode("瑞典", "+46", "🇸🇪"),
            CountryCode("瑞士", "+41", "🇨🇭"),
            CountryCode("叙利亚", "+963", "🇸🇾"),
            CountryCode("塔吉克斯坦", "+992", "🇹🇯"),
            CountryCode("坦桑尼亚", "+255", "🇹🇿"),
            CountryCode("泰国", "+66", "🇹🇭"),
            CountryCode("多哥", "+228", "🇹🇬"),
            CountryCode("汤加", "+676", "🇹🇴"),
            CountryCode("特立尼达和多巴哥", "+1868", "🇹🇹"),
            CountryCode("突尼斯", "+216", "🇹🇳"),
            CountryCode("土耳其", "+90", "🇹🇷"),
            CountryCode("土库曼斯坦", "+993", "🇹🇲"),
            CountryCode("图瓦卢", "+688", "🇹🇻"),
            CountryCode("乌干达", "+256", "🇺🇬"),
            CountryCode("乌克兰", "+380", "🇺🇦"),
            CountryCode("阿联酋", "+971", "🇦🇪"),
            CountryCode("英国", "+44", "🇬🇧"),
            CountryCode("美国", "+1", "🇺🇸"),
            CountryCode("乌拉圭", "+598", "🇺🇾"),
            CountryCode("乌兹别克斯坦", "+998", "🇺🇿"),
            CountryCode("瓦努阿图", "+678", "🇻🇺"),
            CountryCode("梵蒂冈", "+379", "🇻🇦"),
            CountryCode("委内瑞拉", "+58", "🇻🇪"),
            CountryCode("越南", "+84", "🇻🇳"),
            CountryCode("也门", "+967", "🇾🇪"),
            CountryCode("赞比亚", "+260", "🇿🇲"),
            CountryCode("津巴布韦", "+263", "🇿🇼")
        )
        // The adapter and the selection listener share codeList, so a spinner position points at
        // the same entry in both.
        val countryCodeAdapter = CountryCodeAdapter(context, codeList)
        binding.countrySelectSpinner.setAdapter(countryCodeAdapter)
        // The listener writes the chosen code straight into countryCode, which the next
        // isValidPhoneNumber call reads.
        binding.countrySelectSpinner.setOnItemSelectedListener(
            CountryCodeSelectedListener(
                codeList,
                this
            )
        )
        // Index 0 is the "+86" entry, which matches the initial value of countryCode.
        binding.countrySelectSpinner.setSelection(0)
    }

    /**
     * 设置数字键盘的点击事件
     */
    public fun setupLetterGrid() {
        // With three columns, the 12 single-span keys fill four rows, and GridSpanSizeLookup gives
        // key 12 a row of its own.
        val layoutManager = GridLayoutManager(context, 3) // 使用3列布局
        // 设置GridLayoutManager的SpanSizeLookup，以自定义每个位置所占的列数
        layoutManager.setSpanSizeLookup(GridSpanSizeLookup())
        // countdownTask reaches the adapter through ?., so it changes no UI if this has not run
        // yet.
        adapter = KeyboardAdapter()
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // 设置焦点变化监听器：获得焦点时取消可聚焦
        binding.recyclerView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (hasFocus) {
                // The grid drops its focusability the first time it gains focus, so later focus
                // moves skip the keypad.
                view.isFocusable = false
            }
        }
        // The adapter gets letterList itself. countdownTask later edits that list in place and
        // notifies position 12.
        adapter?.setKeys(letterList)

        // 设置按键点击事件的处理
        adapter?.onKeyClickListener = { key: String ->
            when (key) {
                // Keys are matched by their displayed text, so the delete and clear labels must
                // differ from every digit and from the last key's label.
                resources.getString(AppStrings.delete) -> {
                    when (mode) {
                        INPUT_MODE_PHONE -> {
                            // An empty field has nothing to delete.
                            if (binding.phoneEditText.length() > 0) {
                                // 光标前是自动插入的空格时连同空格一起删除
                                if (binding.phoneEditText.length() != 4 && binding.phoneEditText.length() != 9) {
                                    // Ordinary case, e.g. "138 12" (length 6) becomes "138 1".
                                    binding.phoneEditText.text?.delete(
                                        binding.phoneEditText.length() - 1, binding.phoneEditText.length()
                                    )
                                }
                                else {
                                    // At length 4 or 9 the text ends with an auto-inserted space,
                                    // e.g. "138 " becomes "13" and "138 1234 " becomes "138 123".
                                    // Removing only the space would leave length 3 or 8, and the
                                    // watcher would append the space again.
                                    binding.phoneEditText.text?.delete(
                                        binding.phoneEditText.length() - 2, binding.phoneEditText.length()
                                    )
                                }
                            }
                        }

                        else -> if (binding.verificationCode4.text.length > 0) {
                            // Verification delete clears the last filled box, checking from box 4
                            // back to box 1. The cleared box gets the input background and the box
                            // after it goes back to the normal one, so the input background always
                            // marks the next box to fill.
                            binding.verificationCode4.setText("")
                            binding.verificationCode4.setBackgroundResource(DrawableRes.verification_code_input_bg)
                        } else if (binding.verificationCode3.text.length > 0) {
                            // E.g. with 1, 2 and 3 entered, box 3 is cleared and becomes the
                            // active box again.
                            binding.verificationCode3.setText("")
                            binding.verificationCode4.setBackgroundResource(DrawableRes.verification_code_bg)
                            binding.verificationCode3.setBackgroundResource(DrawableRes.verification_code_input_bg)
                        } else if (binding.verificationCode2.text.length > 0) {
                            binding.verificationCode2.setText("")
                            binding.verificationCode3.setBackgroundResource(DrawableRes.verification_code_bg)
                            binding.verificationCode2.setBackgroundResource(DrawableRes.verification_code_input_bg)
                        } else if (binding.verificationCode1.text.length > 0) {
                            binding.verificationCode1.setText("")
                            binding.verificationCode2.setBackgroundResource(DrawableRes.verification_code_bg)
                            binding.verificationCode1.setBackgroundResource(DrawableRes.verification_code_input_bg)
                        }
                    }
                }

                // Clear only empties the phone field, and only in phone mode.
                resources.getString(AppStrings.clear) -> {
                    if (mode == INPUT_MODE_PHONE) {
                        binding.phoneEditText.setText("")
                    }
                }

                else -> {
                    // A contains test, not an equality test, so any label that includes the
                    // resource string counts as the request key. Every other unmatched key is
                    // treated as a digit.
                    if (key.contains(resources.getString(AppStrings.get_verification_code))) {
                        // A request goes through only while countdown is 0 or 59.
                        // getVerificationCode sets 59, and countdownTask lowers it once per second
                        // after showVerificationInput.
                        if (countdown == 0 || countdown == 59) {
                            getVerificationCode()
                        }
                    } else if (mode == INPUT_MODE_PHONE) {
                        // Each digit is appended to the field, which drives textWatcher's spacing
                        // and check mark.
                        binding.phoneEditText.append(key)
                    } else {
                        // Fills the first empty box. The filled box gets the normal background and
                        // the next box gets the input background.
                        if (binding.verificationCode1.text.length == 0) {
                            binding.verificationCode1.setText(key)
                            binding.verificationCode1.setBackgroundResource(DrawableRes.verification_code_bg)
                            binding.verificationCode2.setBackgroundResource(DrawableRes.verification_code_input_bg)
                        } else if (binding.verificationCode2.text.length == 0) {
                            binding.verificationCode2.setText(key)
                            binding.verificationCode2.setBackgroundResource(DrawableRes.verification_code_bg)
                            binding.verificationCode3.setBackgroundResource(DrawableRes.verification_code_input_bg)
                        } else if (binding.verificationCode3.text.length == 0) {
                            binding.verificationCode3.setText(key)
                            binding.verificationCode3.setBackgroundResource(DrawableRes.verification_code_bg)
                            binding.verificationCode4.setBackgroundResource(DrawableRes.verification_code_input_bg)
                        } else if (binding.verificationCode4.text.length == 0) {
                            // The fourth digit completes the code. Further digits change nothing
                            // until delete empties a box.
                            binding.verificationCode4.setText(key)
                            binding.verificationCode4.setBackgroundResource(DrawableRes.verification_code_bg)
                            onVerificationCodeListener?.let {
                                // The leading "" turns the chained + into string concatenation of
                                // the four Editable texts, e.g. 1, 2, 3 and 4 give "1234". The
                                // listener fires only on the fourth digit.
                                it(
                                    "" + binding.verificationCode1.text + binding.verificationCode2.text + binding.verificationCode3.text + binding.verificationCode4.text
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // 设置GridLayoutManager的SpanSizeLookup，以自定义每个位置所占的列数
    private class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Position 12 is the thirteenth key in letterList, the verification-code key. It spans all
         * 3 columns, so it sits alone on the fifth row.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 12) 3 else 1 // 让最后一个按钮占满3列
        }
    }

    /**
     * 输入验证手机号
     */
    fun isValidPhoneNumber(inputString: String): Boolean {
        // 去除所有空格
        val str = inputString.replace(" ", "")
        // Only a mainland (+86) number has the fixed form below; another country's takes its digits.
        if (countryCode != "+86") return str.matches("^\\d+$".toRegex())
        // Mainland rule: a 1, then a digit from 3 to 9, then nine more digits, so "13812345678"
        // passes and "12812345678" fails on its second digit. Other codes accept any run of one or
        // more digits, so empty text fails under every code.
        val regex = "^1[3-9]\\d{9}$"
        // The anchored pattern already fixes the length at 11.
        return str.matches(regex.toRegex()) && str.length == 11
    }

    /**
     * 获取验证码
     */
    private fun getVerificationCode() {
        // Validates the spaced text taken from the field. An invalid number only shows a toast and
        // leaves countdown and the listener untouched.
        if (!isValidPhoneNumber(binding.phoneEditText.text.toString())) {
            ToastManager
                .getInstance(BaseApplication.getInstance())
                .showMessage("请输入正确的手机号")
            return
        }
        // The check mark is hidden once a request is made.
        binding.checkPhoneRight.visibility = INVISIBLE
        // countdownTask starts counting from this value, and 59 also lets the request key pass its
        // check until the first tick.
        countdown = 59
        // The phone is passed exactly as displayed, spaces included, e.g. ("+86", "138 1234
        // 5678").
        onSendVerificationCodeListener?.let { it(countryCode, binding.phoneEditText.text.toString()) }
    }

    // 自定义回调接口
    var onSendVerificationCodeListener: ((code: String, phone: String) -> Unit)? = null
        set(listener) {
            // The setter only stores the listener. Null turns the callback off, because it is
            // invoked through ?.let.
            field = listener
        }

    // 自定义回调接口
    var onVerificationCodeListener: ((code: String) -> Unit)? = null
        set(listener) {
            // Invoked with the four-digit string once box 4 is filled.
            field = listener
        }

    // 国家代码选择的监听器
    class CountryCodeSelectedListener(private val list: List<CountryCode>,
                                      private val loginView: LoginInputView) :
        AdapterView.OnItemSelectedListener {
        /**
         * position indexes the same codeList that the adapter displays.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A Kotlin nested class may access private members of its outer class, which lets this
            // listener write countryCode.
            loginView.countryCode = list[position].code
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // 不做任何处理
        }
    }

    /**
     * 清理资源
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops countdown runs still queued on the view's handler once the view leaves its window.
        handler.removeCallbacks(countdownTask)
    }

    /**
     * 输入手机号
     */
    fun showPhoneInput() {
        // Switches digit, clear and delete handling back to the phone field.
        mode = INPUT_MODE_PHONE
        // 按下输入框时让其获取焦点，并隐藏系统软键盘
        binding.phoneEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Focus is taken by hand on ACTION_DOWN, so the cursor shows in the field while
                // input still comes only from the keypad. Returning true for every event means the
                // field's own touch handling never runs.
                binding.phoneEditText.isFocusable = true
                binding.phoneEditText.isFocusableInTouchMode = true
                binding.phoneEditText.requestFocus()

                // The soft keyboard is hidden right after focus is taken, since focusing an
                // EditText can bring it up.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(binding.phoneEditText.windowToken, 0)
            }
            // 返回 true 表示事件已被处理
            true
        }
        // Runs the field's click handling directly. No touch event is sent, so the touch listener
        // above is not involved.
        binding.phoneEditText.performClick()
    }

    /**
     * 输入验证码
     */
    fun showVerificationInput() {
        // 显示输入验证码视图
        mode = INPUT_MODE_VERIFICATION
        AppLog.instance.debug("显示输入验证码模式")
        // Keeps the keypad grid from taking focus in this mode.
        binding.recyclerView.isFocusable = false
        // Hides the phone field and the country picker. The entered number stays in phoneEditText.
        binding.phoneEditText.visibility = GONE
        binding.countrySelectSpinner.visibility = GONE
        binding.verificationCodeLayout.visibility = VISIBLE
        // Empties all four boxes so entry starts again at box 1.
        binding.verificationCode1.setText("")
        binding.verificationCode2.setText("")
        binding.verificationCode3.setText("")
        binding.verificationCode4.setText("")
        // Starts the countdown from its current value: after getVerificationCode that value is 59,
        // while 0 sets the final label at once. Later runs repost through the view's handler.
        mainHandler.post(countdownTask)
    }
}
