package vn.brividex.android.barcode.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.brividex.android.barcode.R;

/**
 * MaterialDialog is a custom dialog as a showable window for non-Activity component
 */
public class MaterialDialog {

    private final Context context;

    private View contentView;
    private final View windowLayout;

    private Button positiveButton;
    private Button negativeButton;

    /**
     * The window layout is inflated once here, but it does not appear until show() adds it to the
     * WindowManager.
     */
    public MaterialDialog(final Context context) {
        this.context = context;
        this.windowLayout = View.inflate(context, R.layout.material_dialog_layout, null);

        LinearLayout mainDialogLayout = (LinearLayout) windowLayout.findViewById(R.id.material_dialog_main_layout);
        LinearLayout bottomLayout = (LinearLayout) mainDialogLayout.findViewById(R.id.material_dialog_bottom_layout);
        positiveButton = (Button) bottomLayout.findViewById(R.id.material_dialog_ok_button);
        negativeButton = (Button) bottomLayout.findViewById(R.id.material_dialog_cancel_button);
    }

    /**
     * Set content view for this dialog
     * @param contentView Dialog content, this could be inflated content from XML or a custom made view
     */
    public void setContentView(final View contentView) {
        this.contentView = contentView;
    }

    /**
     * Set negative button behavior
     * @param action A custom action to be performed to cancel buton
     */
    public void setNegativeButton(final View.OnClickListener action) {
        // The cancel button is made visible only when an action is given; the OK button keeps its
        // visibility from the layout.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(action);
    }

    /**
     * Set positive button behavior
     * @param action A custom action to be performed to ok button
     */
    public void setPositiveButton(final View.OnClickListener action) {
        // Neither button closes the window by itself; the given action has to call hide().
        positiveButton.setOnClickListener(action);
    }

    /**
     * Show this dialog
     */
    public void show() {
        // get a reference to the WindowManager
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // set the LayoutParams of the window
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // A full-screen window laid out over the whole screen. RGBA_8888 keeps alpha so
        // translucent areas of the layout show through.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;

        // set the content
        final LinearLayout content = (LinearLayout) windowLayout.findViewById(R.id.material_dialog_window_content);
        // The content is attached here rather than in setContentView, so setContentView must be
        // called before show(). Once added, the content keeps this parent, so show() is meant to
        // run once per content view.
        content.addView(contentView);

        // display the custom alert
        wm.addView(windowLayout, layoutParams);
    }

    /**
     * Hide this dialog
     */
    public void hide() {
        // get a reference to the WindowManager
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // get a reference to the previously inflated content and remove it from the WindowManager
        wm.removeView(windowLayout);
    }

    /**
     * Set title
     * @param title Dialog title
     */
    public void setTitle(final String title) {
        // This edits the inflated layout directly, so the title can be set before or after show().
        TextView dialogTitle = (TextView) windowLayout.findViewById(R.id.material_dialog_window_title);
        dialogTitle.setText(title);
    }
}
