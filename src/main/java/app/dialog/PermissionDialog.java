/*
 * Builds the rationale dialog for the PermissionX library as a custom AlertDialog that lists the
 * permissions being requested. forPermissions packs the permission list, the message and the
 * button labels into the fragment arguments. onCreateDialog reads them back, fills in the title
 * and buttons, and adds one row per permission or permission group. The permission list and the
 * PackageManager load lazily on first use. The button getters depend on the binding that
 * onCreateDialog assigns.
 */
package app.dialog;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBindings;

import com.taltato.glyph.composer.R;

import databinding.PermissionDialogBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.permissionx.guolindev.dialog.PermissionMapKt;
import com.permissionx.guolindev.dialog.RationaleDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionDialog extends RationaleDialogFragment {
    public static final int ZERO;

    public String message;
    public String positiveText;
    public String negativeText;
    public PermissionDialogBinding binding;
    /**
     * Resolved through requireContext on the first getValue, so that first read must happen while
     * the fragment is attached; onCreateDialog reads it only for rows other than WRITE_SETTINGS.
     */
    public final Lazy packageManager;
    /**
     * Backed by the permission_list_arg argument; an absent key yields an empty list, which hides
     * the row container.
     */
    public final Lazy permissionList;

    static {
        ZERO = 0;
    }

    /**
     * Both suppliers are only stored here; neither touches the context nor the arguments until its
     * Lazy is first read.
     */
    public PermissionDialog() {
        final class PackageManagerSupplier extends Lambda implements Function0 {
            public PackageManagerSupplier() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return PermissionDialog.this.requireContext().getPackageManager();
            }
        }

        this.packageManager = (LazyKt.lazy(new PackageManagerSupplier()));

        final class PermissionListSupplier extends Lambda implements Function0 {
            PermissionListSupplier() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // requireArguments throws when no arguments were set, so a dialog built with the
                // bare constructor fails here unless setArguments was called, as forPermissions
                // does.
                List<String> permissions = PermissionDialog.this.requireArguments().getStringArrayList("permission_list_arg");
                return permissions == null ? new ArrayList<String>() : permissions;
            }
        }

        this.permissionList = (LazyKt.lazy(new PermissionListSupplier()));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            Bundle arguments = this.requireArguments();
            // Keys match those that forPermissions writes; Bundle.getString returns null for a
            // missing key, and a null negative_arg keeps the cancel button from being made visible
            // below.
            this.message = arguments.getString("message_arg");
            this.positiveText = arguments.getString("positive_arg");
            this.negativeText = arguments.getString("negative_arg");
            // binding is assigned here and nowhere else in the class, so every later step, and
            // both button getters, rely on this call having run.
            this.binding = PermissionDialogBinding.inflate(this.getLayoutInflater());

            AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
            PermissionDialogBinding currentBinding = this.binding;
            if (currentBinding == null) {
                // This Kotlin runtime call always throws; the throw null after it is never reached
                // and only tells the compiler that the branch ends.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // 设置标题文本
            currentBinding.customTitle.setText(this.message);
            // 显示标题
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            View titleView = currentBinding.customTitle;

            Intrinsics.checkNotNullExpressionValue(titleView, "binding.customTitle");
            titleView.setVisibility(View.VISIBLE);
            // 获得确定按钮，并设置文本
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // 确定
            currentBinding.positiveButton.setText(this.positiveText);

            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // 确定按钮
            View buttonView = currentBinding.positiveButton;

            Intrinsics.checkNotNullExpressionValue(buttonView, "binding.positiveButton");
            buttonView.setVisibility(View.VISIBLE);

            // 如果取消文本不空，则显示取消按钮
            if (this.negativeText != null) {
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                buttonView = currentBinding.negativeButton;

                Intrinsics.checkNotNullExpressionValue(buttonView, "binding.negativeButton");
                buttonView.setVisibility(View.VISIBLE);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                currentBinding.negativeButton.setText(this.negativeText);
            }

            // Holds the key of each row already added: the group name when the permission maps to
            // one, otherwise the permission itself. This stops several non-special permissions of
            // one group from producing several rows.
            HashSet<String> addedPermissionOrGroup = new HashSet<>();
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            View containerView = currentBinding.customContainer;
            Intrinsics.checkNotNullExpressionValue(containerView, "binding.customContainer");
            // 根据权限列表是否为空，确定是否显示权限列表
            containerView.setVisibility(!this.getPermissionList().isEmpty() ? View.VISIBLE : View.GONE);

            for (String permission : this.getPermissionList()) {
                // Null when getPermissionMapOnT has no entry for the permission; the permission
                // name is then used instead of a group for the label, the icon and the set key
                // below.
                String permissionGroup = PermissionMapKt.getPermissionMapOnT().get(permission);

                // A permission is shown if getAllSpecialPermissions contains it and its name is not yet
                // added, or if getPermissionMapOnT maps it to a group not yet added.
                if (PermissionMapKt.getAllSpecialPermissions().contains(permission) && !addedPermissionOrGroup.contains(permission)
                        || permissionGroup != null && !addedPermissionOrGroup.contains(permissionGroup)) {
                    LayoutInflater inflater = this.getLayoutInflater();
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // attachToRoot is false, so the row takes the container's layout parameters
                    // but is attached only by the later addView call, after its text and icon are
                    // set.
                    View itemView = inflater.inflate(R.layout.glyph_permission_item, currentBinding.customContainer,
                            false);

                    // missingId tracks which lookup is under way so that the exception below names
                    // the absent view: it is permissionIcon until that view is found, then
                    // permissionText.
                    int missingId = R.id.permissionIcon;
                    ImageView permissionIcon = ViewBindings.findChildViewById(itemView, R.id.permissionIcon);

                    if (permissionIcon != null) {
                        missingId = R.id.permissionText;
                        TextView permissionText = ViewBindings.findChildViewById(itemView, R.id.permissionText);
                        if (permissionText != null) {
                            LinearLayout itemLayout = (LinearLayout) itemView;
                            int iconRes;

                            // WRITE_SETTINGS gets a fixed label and the settings icon. Every other
                            // entry looks up the group, or the bare permission, with
                            // getPermissionGroupInfo, which throws
                            // PackageManager.NameNotFoundException for an unknown name; that
                            // checked exception leaves the method through sneakyThrow.
                            if (Intrinsics.areEqual(permission, "android.permission.WRITE_SETTINGS")) {
                                permissionText.setText(this.getString(R.string.permissionx_write_settings));
                                // 设置权限图标
                                iconRes = R.drawable.permissionx_ic_setting;
                            } else {
                                // 根据权限资源id，设置文本
                                permissionText.setText(this.getString(((PackageManager) this.packageManager.getValue())
                                        .getPermissionGroupInfo(permissionGroup == null ? permission : permissionGroup, 0).labelRes));
                                // 设置权限图标
                                iconRes = ((PackageManager) this.packageManager.getValue())
                                        .getPermissionGroupInfo(permissionGroup == null ? permission : permissionGroup, 0).icon;
                            }

                            permissionIcon.setImageResource(iconRes);
                            // 添加新权限
                            currentBinding = this.binding;
                            if (currentBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            currentBinding.customContainer.addView(itemLayout);
                            // Example: if two permissions that are not in getAllSpecialPermissions
                            // both map to group G, the first adds a row and records G, and the
                            // second fails the group test and is skipped.
                            addedPermissionOrGroup.add(permissionGroup != null ? permissionGroup : permission);
                            continue;
                        }
                    }

                    // Reached only when one of the two child lookups returned null; the message
                    // names the resource held in missingId, for instance the permissionText id
                    // when only the icon was found.
                    String resourceName = itemView.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            }

            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The inflated layout root becomes the dialog's whole content, so the title and
            // buttons come from the layout rather than from the builder.
            LinearLayout root = currentBinding.rootView;
            builder.setView(root);
            return builder.create();
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged; because sneakyThrow never
            // returns normally, this throw only lets the compiler accept the catch block as the
            // end of the method.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The first call runs PermissionListSupplier, and later calls return the same List instance.
     */
    public final List<String> getPermissionList() {
        return (List) this.permissionList.getValue();
    }

    /** The permissions that the positive button asks for: those listed in the arguments. */
    @Override
    public final List<String> getPermissionsToRequest() {
        return getPermissionList();
    }

    /**
     * Valid only after onCreateDialog has assigned binding.
     */
    public final Button getPositiveButton() {
        PermissionDialogBinding currentBinding = this.binding;
        if (currentBinding != null) {
            Button button = currentBinding.positiveButton;
            Intrinsics.checkNotNullExpressionValue(button, "binding.positiveButton");
            return button;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Same precondition as getPositiveButton; the button is returned even when negativeText was
     * null and onCreateDialog left it without being made visible.
     */
    public final Button getNegativeButton() {
        PermissionDialogBinding currentBinding = this.binding;
        if (currentBinding != null) {
            Button button = currentBinding.negativeButton;
            Intrinsics.checkNotNullExpressionValue(button, "binding.negativeButton");
            return button;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    // rethrows checked exceptions such as PackageManager.NameNotFoundException unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The rationale for the denied permissions, with the asking screen's message. */
    public static PermissionDialog forPermissions(android.content.Context context, List<String> permissions, int messageRes) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle arguments = new Bundle();
        // The list is copied because putStringArrayList takes an ArrayList, whatever List type the
        // caller passed.
        arguments.putStringArrayList("permission_list_arg", new ArrayList<>(permissions));
        arguments.putString("message_arg", context.getString(messageRes));
        arguments.putString("positive_arg", context.getString(android.R.string.ok));
        arguments.putString("negative_arg", context.getString(android.R.string.cancel));
        // The arguments must be set before the dialog is created, because both onCreateDialog and
        // the lazy list read them through requireArguments.
        dialog.setArguments(arguments);
        return dialog;
    }
}
