/*
 * A chainable colour picker that shows the app's colour array as a grid of swatches in a dialog
 * without a title. The setters only store options. columns is read once in show, while showAlpha
 * and the selected colour are read each time a swatch is drawn. A pick dismisses the dialog and
 * reports the position and the raw array colour. A cancel reports onColorCancel instead.
 */
package com.camera.selfie.nicecamera.appview.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.camera.selfie.nicecamera.R;

/**
 * A grid of the colours of R.array.default_colors, in that order, with the given colour marked.
 */
public class ColorPickerDialog {
    private final Activity activity;
    private final int[] colors;
    private int selectedColor;
    private int columns = 5;
    private boolean showAlpha = true;
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Activity activity) {
        this.activity = activity;
        // The colours are read once here, and every position later indexes this array.
        this.colors = activity.getResources().getIntArray(R.array.default_colors);
    }

    public ColorPickerDialog setColor(int color) {
        selectedColor = color;
        return this;
    }

    public ColorPickerDialog setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPickerDialog setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Without alpha every swatch is shown opaque.
     */
    public ColorPickerDialog setShowAlpha(boolean showAlpha) {
        this.showAlpha = showAlpha;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The swatch size is 48 dp converted to pixels, for example 144 px at density 3.0. The
        // inset border below is a twelfth of that, 12 px.
        final int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.length;
            }

            @Override
            public Object getItem(int position) {
                return colors[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled swatch is reused, and each of its properties is set again below,
                // since a reused view still carries another position's colour and mark.
                TextView swatch = convertView == null ? new TextView(activity) : (TextView) convertView;
                // Setting the top byte to FF makes the swatch opaque. The raw colour, alpha
                // included, is still what gets compared and reported.
                int color = showAlpha ? colors[position] : colors[position] | 0xFF000000;
                swatch.setLayoutParams(new GridView.LayoutParams(size, size));
                swatch.setGravity(Gravity.CENTER);
                // A grey frame, so that a swatch as light or dark as the dialog still shows.
                ViewCompat.setBackground(swatch, new LayerDrawable(new Drawable[]{new ColorDrawable(Color.GRAY), new InsetDrawable(new ColorDrawable(color), size / 12)}));
                // The mark is black on light swatches and white on dark ones, so it stays readable.
                swatch.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 384 ? Color.BLACK : Color.WHITE);
                swatch.setText(colors[position] == selectedColor ? "\u2713" : "");
                return swatch;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing does not fire the cancel listener, so a pick reports only
                // onColorSelected.
                dialog.dismiss();
                if (listener != null) {
                    listener.onColorSelected(position, colors[position]);
                }
            }
        });
        // This runs when the dialog is cancelled, for example by the back key, and not when a pick
        // dismisses it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onColorCancel();
                }
            }
        });
        dialog.setContentView(grid);
        dialog.show();
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position, int color);

        void onColorCancel();
    }
}
