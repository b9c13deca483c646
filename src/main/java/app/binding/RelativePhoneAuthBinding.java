/*
 * Binds the relative account entry screen, Layout.fragment_relative_phone_auth, to thirteen child
 * views covering phone and email input, verification code entry and navigation buttons. inflate
 * inflates under the optional parent, attaches only on request and passes the root to bind. bind
 * walks the thirteen ids in a fixed order and constructs the binding only when every lookup
 * returned a view. The first null exits the labeled block, and the id left in id becomes a
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrabex.health.view.VerificationCodeEditText;

/**
 * 绑定家人的关系账号输入的ViewBinding
 */
public final class RelativePhoneAuthBinding implements ViewBinding {

    /**
     * bind casts the view it receives to LinearLayout, so a root of another ViewGroup type fails
     * with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView accountHint;

    /**
     * A ConstraintLayout found by id below the root, distinct from the LinearLayout root.
     */
    @NonNull
    public final ConstraintLayout authLayout;

    @NonNull
    public final MaterialButton bindWithDeviceImei;

    @NonNull
    public final TextView codeSentDestination;

    @NonNull
    public final TextView codeSentHint;

    /**
     * Its type is VerificationCodeEditText, not a layout class, and the binding exposes it only
     * through that type.
     */
    @NonNull
    public final VerificationCodeEditText codeVerificationLayout;

    /**
     * Holds the inner TextInputEditText. Its TextInputLayout container is the separate field
     * emailAddressLayout, and the two are looked up independently by id.
     */
    @NonNull
    public final TextInputEditText emailAddress;

    @NonNull
    public final TextInputLayout emailAddressLayout;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final MaterialButton nextStep;

    /**
     * A plain EditText, unlike emailAddress, which is a TextInputEditText.
     */
    @NonNull
    public final EditText phoneNum;

    @NonNull
    public final MaterialButton sendCode;

    @NonNull
    public final TextView switchMode;

    /**
     * Root first, then the thirteen children in the same alphabetical order bind uses. Four
     * TextView and three MaterialButton parameters share types, so a swapped argument still
     * compiles.
     */
    public RelativePhoneAuthBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView accountHint,
            @NonNull ConstraintLayout authLayout,
            @NonNull MaterialButton bindWithDeviceImei,
            @NonNull TextView codeSentDestination,
            @NonNull TextView codeSentHint,
            @NonNull VerificationCodeEditText codeVerificationLayout, @NonNull TextInputEditText emailAddress,
            @NonNull TextInputLayout emailAddressLayout, @NonNull LinearLayout inputLayout, @NonNull MaterialButton nextStep,
            @NonNull EditText phoneNum, @NonNull MaterialButton sendCode, @NonNull TextView switchMode
    ) {
        this.rootView = rootView;
        this.accountHint = accountHint;
        this.authLayout = authLayout;
        this.bindWithDeviceImei = bindWithDeviceImei;
        this.codeSentDestination = codeSentDestination;
        this.codeSentHint = codeSentHint;
        this.codeVerificationLayout = codeVerificationLayout;
        this.emailAddress = emailAddress;
        this.emailAddressLayout = emailAddressLayout;
        this.inputLayout = inputLayout;
        this.nextStep = nextStep;
        this.phoneNum = phoneNum;
        this.sendCode = sendCode;
        this.switchMode = switchMode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativePhoneAuthBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false and attaching is done by hand. attachToParent true with a null
        // parent makes addView throw NullPointerException.
        View root = inflater.inflate(Layout.fragment_relative_phone_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativePhoneAuthBinding bind(@NonNull View rootView) {
        int id;
        // Example: if the first ten views resolve and phoneNum is null, id holds ViewIds.phoneNum
        // and the exception names it. sendCode and switchMode are never looked up.
        missingId:
        {
            // Lookup order decides which id is reported when several are missing: accountHint is
            // checked first and switchMode last.
            id = ViewIds.accountHint;
            TextView accountHint = ViewBindings.findChildViewById(rootView, id);
            if (accountHint != null) {
                id = ViewIds.authLayout;
                ConstraintLayout authLayout = ViewBindings.findChildViewById(rootView, id);
                if (authLayout != null) {
                    id = ViewIds.bindWithDeviceImei;
                    MaterialButton bindWithDeviceImei = ViewBindings.findChildViewById(rootView, id);
                    if (bindWithDeviceImei != null) {
                        id = ViewIds.codeSentDestination;
                        TextView codeSentDestination = ViewBindings.findChildViewById(rootView, id);
                        if (codeSentDestination != null) {
                            id = ViewIds.codeSentHint;
                            TextView codeSentHint = ViewBindings.findChildViewById(rootView, id);
                            if (codeSentHint != null) {
                                id = ViewIds.codeVerificationLayout;
                                // findChildViewById is generic, so its result is cast to
                                // VerificationCodeEditText on assignment. A view of another class
                                // under this id throws ClassCastException here instead of reaching
                                // the missing-id message.
                                VerificationCodeEditText codeVerificationLayout =
                                        ViewBindings.findChildViewById(rootView, id);
                                if (codeVerificationLayout != null) {
                                    id = ViewIds.emailAddress;
                                    TextInputEditText emailAddress = ViewBindings.findChildViewById(rootView, id);
                                    if (emailAddress != null) {
                                        id = ViewIds.emailAddressLayout;
                                        TextInputLayout emailAddressLayout =
                                                ViewBindings.findChildViewById(rootView, id);
                                        if (emailAddressLayout != null) {
                                            id = ViewIds.inputLayout;
                                            LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (inputLayout != null) {
                                                id = ViewIds.nextStep;
                                                MaterialButton nextStep = ViewBindings.findChildViewById(rootView, id);
                                                if (nextStep != null) {
                                                    id = ViewIds.phoneNum;
                                                    EditText phoneNum = ViewBindings.findChildViewById(rootView, id);
                                                    if (phoneNum != null) {
                                                        id = ViewIds.sendCode;
                                                        MaterialButton sendCode =
                                                                ViewBindings.findChildViewById(rootView, id);
                                                        if (sendCode != null) {
                                                            id = ViewIds.switchMode;
                                                            TextView switchMode =
                                                                    ViewBindings.findChildViewById(rootView, id);
                                                            if (switchMode != null) {
                                                                // Reached only when all thirteen lookups succeeded,
                                                                // so every constructor argument is non-null.
                                                                return new RelativePhoneAuthBinding(
                                                                        (LinearLayout) rootView,
                                                                        accountHint,
                                                                        authLayout,
                                                                        bindWithDeviceImei,
                                                                        codeSentDestination,
                                                                        codeSentHint,
                                                                        codeVerificationLayout,
                                                                        emailAddress,
                                                                        emailAddressLayout,
                                                                        inputLayout,
                                                                        nextStep,
                                                                        phoneNum,
                                                                        sendCode,
                                                                        switchMode
                                                                );
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only on failure. getResourceName turns the leftover id into a package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
