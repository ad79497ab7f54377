/*
 * Supplies country codes to a spinner-style view in two looks: the closed selection shows only the
 * code, right-aligned, and each open drop-down row shows flag, name and code. Each method reuses
 * the view handed back for recycling and inflates its own layout only when none is given.
 */
package adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.resources.IdRes
import app.resources.LayoutRes
import com.galralor.derek.score.base.entity.CountryCode

/**
 * The base adapter gets layout 0 because both view methods inflate their own layouts. countryCodes
 * is the same list the base adapter was given, so a position means the same entry to both.
 */
class CountryCodeAdapter(
    private val context: Context,
    val countryCodes: List<CountryCode>
) : ArrayAdapter<CountryCode>(context, 0, countryCodes) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRes.item_country_code_selected, parent, false)
        val tvCode = view.findViewById<TextView>(IdRes.tvSelectedCode)
        tvCode.text = countryCodes[position].code
        tvCode.gravity = Gravity.RIGHT
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRes.item_country_code_dropdown, parent, false)
        val tvFlag = view.findViewById<TextView>(IdRes.tvFlag)
        val tvName = view.findViewById<TextView>(IdRes.tvName)
        val tvCode = view.findViewById<TextView>(IdRes.tvCode)
        
        val country = countryCodes[position]
        tvFlag.text = country.flag
        tvName.text = country.name
        tvCode.text = country.code
        
        return view
    }
}
