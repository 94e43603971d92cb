/*
 * Provides a sliding panel that holds a row of tool buttons. addButton inflates each button into
 * buttonContainer, shows its string resource in upper case with the UTM Alexander.ttf typeface,
 * attaches the click listener and records the button in buttons under the same resource id.
 * getHeader and getBody look up the shadow and background views inside the panel.
 */
package net.zensalia.photoquote.ui.adjust;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.FontManager;

public final class PopupPanel extends SlidingPanel {
    public LinearLayout buttonContainer;
    /**
     * Keyed by string resource id; adding the same id twice keeps only the newer button in the map
     * while both remain in the container.
     */
    public SparseArray<Button> buttons;

    public PopupPanel(View view) {
        super(view);
        this.buttonContainer = (LinearLayout) view.findViewById(R.id.active_tool_buttons);
        this.buttons = new SparseArray<>();
    }

    public final Button addButton(int id, View.OnClickListener listener) {
        Button button = (Button) LayoutInflater.from(this.view.getContext()).inflate(R.layout.active_tool_button, this.buttonContainer, false);
        // Upper-casing uses the device's default locale.
        button.setText(this.view.getContext().getString(id).toUpperCase(Locale.getDefault()));
        button.setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        button.setOnClickListener(listener);
        // Each button wraps its text width, fills the container's height and is centered.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.buttonContainer.addView(button, params);
        this.buttons.put(id, button);
        return button;
    }

    /**
     * The header and body views are looked up on each call rather than cached.
     */
    public final View getHeader() {
        return this.view.findViewById(R.id.active_tool_shadow);
    }

    public final View getBody() {
        return this.view.findViewById(R.id.active_tool_background);
    }
}
