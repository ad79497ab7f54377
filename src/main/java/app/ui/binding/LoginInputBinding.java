/*
 * Gives typed access to the login input layout's ten views: inflate builds the tree from
 * LayoutRes.layout_login_input_view and, if asked, adds it to a parent. bind then resolves nine
 * children by ID in a fixed chain and returns a binding only when all are present. The root passed
 * to bind must be a ConstraintLayout, since it is cast to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class LoginInputBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Declared as plain View, so any widget type under the loginCheckPhoneRight ID satisfies the
     * binding.
     */
    public final View checkPhoneRight;

    public final Spinner countrySelectSpinner;

    public final AppCompatEditText phoneEditText;

    public final RecyclerView recyclerView;

    public final LinearLayout verificationCodeLayout;

    /**
     * Each of the four verification code fields is resolved by its own ID; a layout with only
     * three fails on verificationCode4.
     */
    public final TextView verificationCode1;

    public final TextView verificationCode2;

    public final TextView verificationCode3;

    public final TextView verificationCode4;

    public LoginInputBinding(ConstraintLayout root, View checkPhoneRight,
        Spinner countrySelectSpinner, AppCompatEditText phoneEditText, RecyclerView recyclerView,
        LinearLayout verificationCodeLayout, TextView verificationCode1, TextView verificationCode2,
        TextView verificationCode3, TextView verificationCode4) {
        this.root = root;
        this.checkPhoneRight = checkPhoneRight;
        this.countrySelectSpinner = countrySelectSpinner;
        this.phoneEditText = phoneEditText;
        this.recyclerView = recyclerView;
        this.verificationCodeLayout = verificationCodeLayout;
        this.verificationCode1 = verificationCode1;
        this.verificationCode2 = verificationCode2;
        this.verificationCode3 = verificationCode3;
        this.verificationCode4 = verificationCode4;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating with no parent and no attachment, leaving the root unparented.
     */
    public static LoginInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // attachToRoot stays false so inflate returns the inflated layout itself; the view is
        // added manually afterwards, and attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(LayoutRes.layout_login_input_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginInputBinding bind(View rootView) {
        // id is updated before every lookup, so the exception below reports the first view that is
        // absent.
        int id;
        // The labeled block gives all failed lookups one exit: any miss falls to break and then to
        // the throw.
        missingId:
        {
            id = IdRes.loginCheckPhoneRight;
            View checkPhoneRight = ViewBindings.findChildViewById(rootView, id);
            if (checkPhoneRight != null) {
                id = IdRes.loginCountrySelectSpinner;
                Spinner countrySelectSpinner = ViewBindings.findChildViewById(rootView, id);
                if (countrySelectSpinner != null) {
                    id = IdRes.loginEt;
                    // Example: when checkPhoneRight and the spinner are found but loginEt is
                    // missing, the chain stops here with id equal to IdRes.loginEt, and no later
                    // lookups run.
                    AppCompatEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
                    if (phoneEditText != null) {
                        id = IdRes.loginRv;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = IdRes.loginVerificationCodeLL;
                            LinearLayout verificationCodeLayout = ViewBindings.findChildViewById(rootView, id);
                            if (verificationCodeLayout != null) {
                                id = IdRes.verificationCode1;
                                TextView verificationCode1 = ViewBindings.findChildViewById(rootView, id);
                                if (verificationCode1 != null) {
                                    id = IdRes.verificationCode2;
                                    TextView verificationCode2 = ViewBindings.findChildViewById(rootView, id);
                                    if (verificationCode2 != null) {
                                        id = IdRes.verificationCode3;
                                        TextView verificationCode3 = ViewBindings.findChildViewById(rootView, id);
                                        if (verificationCode3 != null) {
                                            id = IdRes.verificationCode4;
                                            TextView verificationCode4 = ViewBindings.findChildViewById(rootView, id);
                                            if (verificationCode4 != null) {
                                                // Reached only when all nine lookups returned views.
                                                return new LoginInputBinding((ConstraintLayout) rootView, checkPhoneRight, countrySelectSpinner, phoneEditText, recyclerView, verificationCodeLayout, verificationCode1, verificationCode2, verificationCode3, verificationCode4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }

        // getResourceName converts the numeric ID to its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
