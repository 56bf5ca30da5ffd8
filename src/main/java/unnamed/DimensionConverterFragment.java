/*
 * Converts a dp value into pixel counts for ten density buckets and back again. Typing in the sp
 * field fills every pixel field. Typing in a pixel field turns that value into dp, writes it to
 * the sp field, and fills the other pixel fields. Focus changes attach the matching text watcher
 * only to the focused field and record the bucket being edited, so setText calls on the other
 * fields do not start further conversions. The views are bound in onCreateView, which must run
 * before any watcher can fire.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.becomputer06.adt.R;

public class DimensionConverterFragment extends BaseFragment implements View.OnFocusChangeListener {

    /**
     * Scale factors copied from DensityBucket; a dp value times a factor gives pixels for that
     * bucket, e.g. 10 dp × 1.5 (hdpi) = 15 px.
     */
    private static float ldpiScale = DensityBucket.LDPI.scale;
    private static float mdpiScale = DensityBucket.MDPI.scale;
    private static float tvdpiScale = DensityBucket.TVDPI.scale;
    private static float hdpiScale = DensityBucket.HDPI.scale;
    private static float scale280 = DensityBucket._280.scale;
    private static float xhdpiScale = DensityBucket.XHDPI.scale;
    private static float scale400 = DensityBucket._400.scale;
    private static float xxhdpiScale = DensityBucket.XXHDPI.scale;
    private static float scale560 = DensityBucket._560.scale;
    private static float xxxhdpiScale = DensityBucket.XXXHDPI.scale;

    private EditText spField;
    private EditText ldpiField;
    private EditText mdpiField;
    private EditText tvdpiField;
    private EditText hdpiField;
    private EditText field280;
    private EditText xhdpiField;
    private EditText field400;
    private EditText xxhdpiField;
    private EditText field560;
    private EditText xxxhdpiField;

    /**
     * Bucket whose pixel field has focus, or null while the sp field or no field is being edited;
     * updateFromPixels uses it to pick the divisor and to skip the field being typed in.
     */
    private DensityBucket selectedBucket;

    /**
     * Attached only while the sp field has focus, so each edit there recomputes all pixel fields,
     * but writes to the sp field from updateFromPixels do not come back here.
     */
    private SimpleTextWatcher spWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateFromDp(s.toString());
        }
    };
    /**
     * One watcher shared by all pixel fields but attached only to the focused one, so the setText
     * calls on the other fields do not feed back into updateFromPixels.
     */
    private SimpleTextWatcher densityWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateFromPixels(s.toString());
        }
    };

    /**
     * Adds or removes spWatcher as the sp field gains or loses focus; selectedBucket is cleared
     * either way, because no pixel field is the source while the sp field is edited.
     */
    private void toggleSpWatcher(EditText field, boolean focused) {
        if (focused) {
            field.addTextChangedListener(spWatcher);
        } else {
            field.removeTextChangedListener(spWatcher);
        }
        selectedBucket = null;
    }

    /**
     * On gaining focus the bucket is recorded before the watcher is attached, so the first
     * afterTextChanged already has its divisor; on losing focus the watcher is removed and the
     * bucket cleared.
     */
    private void toggleDensityWatcher(EditText field, boolean focused, DensityBucket bucket) {
        if (focused) {
            selectedBucket = bucket;
            field.addTextChangedListener(densityWatcher);
        } else {
            field.removeTextChangedListener(densityWatcher);
            selectedBucket = null;
        }
    }

    /**
     * Empty input clears every pixel field; otherwise each field gets dp times its bucket scale,
     * e.g. 10 dp gives 7.5 ldpi, 10 mdpi, 15 hdpi, 20 xhdpi and 40 xxxhdpi.
     */
    void updateFromDp(String newText) {
        if (StringHelper.isEmpty(newText)) {
            ldpiField.setText("");
            mdpiField.setText("");
            tvdpiField.setText("");
            hdpiField.setText("");
            field280.setText("");
            xhdpiField.setText("");
            field400.setText("");
            xxhdpiField.setText("");
            field560.setText("");
            xxxhdpiField.setText("");
        } else {
            // A lone decimal point is rewritten to "0." so Float.valueOf parses it as 0 while the
            // user is still typing a fraction.
            if (".".equals(newText)) {
                newText = "0.";
            }
            float dp = Float.valueOf(newText);
            ldpiField.setText(NumberFormatUtils.formatFloat(dp * ldpiScale));
            mdpiField.setText(NumberFormatUtils.formatFloat(dp * mdpiScale));
            tvdpiField.setText(NumberFormatUtils.formatFloat(dp * tvdpiScale));
            hdpiField.setText(NumberFormatUtils.formatFloat(dp * hdpiScale));
            field280.setText(NumberFormatUtils.formatFloat(dp * scale280));
            xhdpiField.setText(NumberFormatUtils.formatFloat(dp * xhdpiScale));
            field400.setText(NumberFormatUtils.formatFloat(dp * scale400));
            xxhdpiField.setText(NumberFormatUtils.formatFloat(dp * xxhdpiScale));
            field560.setText(NumberFormatUtils.formatFloat(dp * scale560));
            xxxhdpiField.setText(NumberFormatUtils.formatFloat(dp * xxxhdpiScale));
        }
    }

    /**
     * The field being typed in is never rewritten, since setText on it would move the cursor and
     * re-enter this method through its own attached watcher.
     */
    void updateFromPixels(String newText) {
        // Empty input clears the sp field and every pixel field except the one being edited.
        if (StringHelper.isEmpty(newText)) {
            spField.setText("");
            if (selectedBucket != DensityBucket.LDPI) {
                ldpiField.setText("");
            }
            if (selectedBucket != DensityBucket.MDPI) {
                mdpiField.setText("");
            }
            if (selectedBucket != DensityBucket.TVDPI) {
                tvdpiField.setText("");
            }
            if (selectedBucket != DensityBucket.HDPI) {
                hdpiField.setText("");
            }
            if (selectedBucket != DensityBucket._280) {
                field280.setText("");
            }
            if (selectedBucket != DensityBucket.XHDPI) {
                xhdpiField.setText("");
            }
            if (selectedBucket != DensityBucket._400) {
                field400.setText("");
            }
            if (selectedBucket != DensityBucket.XXHDPI) {
                xxhdpiField.setText("");
            }
            if (selectedBucket != DensityBucket._560) {
                field560.setText("");
            }
            if (selectedBucket != DensityBucket.XXXHDPI) {
                xxxhdpiField.setText("");
            }
        } else {
            if (".".equals(newText)) {
                newText = "0.";
            }
            // Pixels divided by dpi/160 give dp; e.g. 30 px typed in hdpi gives 30 / (240 / 160) =
            // 20 dp, shown below as 15 ldpi and 40 xhdpi. This relies on selectedBucket having
            // been set when the field gained focus.
            float dp = Float.valueOf(newText)
                    / (selectedBucket.dpi / DensityBucket.DEFAULT_DPI.dpi);
            spField.setText(NumberFormatUtils.formatFloat(dp));
            if (selectedBucket != DensityBucket.LDPI) {
                ldpiField.setText(NumberFormatUtils.formatFloat(dp * ldpiScale));
            }
            if (selectedBucket != DensityBucket.MDPI) {
                mdpiField.setText(NumberFormatUtils.formatFloat(dp * mdpiScale));
            }
            if (selectedBucket != DensityBucket.TVDPI) {
                tvdpiField.setText(NumberFormatUtils.formatFloat(dp * tvdpiScale));
            }
            if (selectedBucket != DensityBucket.HDPI) {
                hdpiField.setText(NumberFormatUtils.formatFloat(dp * hdpiScale));
            }
            if (selectedBucket != DensityBucket._280) {
                field280.setText(NumberFormatUtils.formatFloat(dp * scale280));
            }
            if (selectedBucket != DensityBucket.XHDPI) {
                xhdpiField.setText(NumberFormatUtils.formatFloat(dp * xhdpiScale));
            }
            if (selectedBucket != DensityBucket._400) {
                field400.setText(NumberFormatUtils.formatFloat(dp * scale400));
            }
            if (selectedBucket != DensityBucket.XXHDPI) {
                xxhdpiField.setText(NumberFormatUtils.formatFloat(dp * xxhdpiScale));
            }
            if (selectedBucket != DensityBucket._560) {
                field560.setText(NumberFormatUtils.formatFloat(dp * scale560));
            }
            if (selectedBucket != DensityBucket.XXXHDPI) {
                xxxhdpiField.setText(NumberFormatUtils.formatFloat(dp * xxxhdpiScale));
            }
        }
    }

    /**
     * Inflates the layout, binds each EditText by id and registers this fragment as its focus
     * listener; no text watcher is added here, only on focus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dimension_2, null);
        spField = (EditText) view.findViewById(R.id.sp);
        spField.setOnFocusChangeListener(this);

        ldpiField = (EditText) view.findViewById(R.id.ldpi_pixels);
        ldpiField.setOnFocusChangeListener(this);

        mdpiField = (EditText) view.findViewById(R.id.mdpi_pixels);
        mdpiField.setOnFocusChangeListener(this);

        tvdpiField = (EditText) view.findViewById(R.id.tvdpi_pixels);
        tvdpiField.setOnFocusChangeListener(this);

        hdpiField = (EditText) view.findViewById(R.id.hdpi_pixels);
        hdpiField.setOnFocusChangeListener(this);

        field280 = (EditText) view.findViewById(R.id._280_pixels);
        field280.setOnFocusChangeListener(this);

        xhdpiField = (EditText) view.findViewById(R.id.xhdpi_pixels);
        xhdpiField.setOnFocusChangeListener(this);

        field400 = (EditText) view.findViewById(R.id._400_pixels);
        field400.setOnFocusChangeListener(this);

        xxhdpiField = (EditText) view.findViewById(R.id.xxhdpi_pixels);
        xxhdpiField.setOnFocusChangeListener(this);

        field560 = (EditText) view.findViewById(R.id._560_pixels);
        field560.setOnFocusChangeListener(this);

        xxxhdpiField = (EditText) view.findViewById(R.id.xxxhdpi_pixels);
        xxxhdpiField.setOnFocusChangeListener(this);

        return view;
    }

    /**
     * Dispatches by view id: the sp field toggles spWatcher, each pixel field toggles
     * densityWatcher with its own bucket, and any other id is ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.sp) {
            toggleSpWatcher(spField, hasFocus);
        } else if (v.getId() == R.id.ldpi_pixels) {
            toggleDensityWatcher(ldpiField, hasFocus, DensityBucket.LDPI);
        } else if (v.getId() == R.id.mdpi_pixels) {
            toggleDensityWatcher(mdpiField, hasFocus, DensityBucket.MDPI);
        } else if (v.getId() == R.id.tvdpi_pixels) {
            toggleDensityWatcher(tvdpiField, hasFocus, DensityBucket.TVDPI);
        } else if (v.getId() == R.id.hdpi_pixels) {
            toggleDensityWatcher(hdpiField, hasFocus, DensityBucket.HDPI);
        } else if (v.getId() == R.id._280_pixels) {
            toggleDensityWatcher(field280, hasFocus, DensityBucket._280);
        } else if (v.getId() == R.id.xhdpi_pixels) {
            toggleDensityWatcher(xhdpiField, hasFocus, DensityBucket.XHDPI);
        } else if (v.getId() == R.id._400_pixels) {
            toggleDensityWatcher(field400, hasFocus, DensityBucket._400);
        } else if (v.getId() == R.id.xxhdpi_pixels) {
            toggleDensityWatcher(xxhdpiField, hasFocus, DensityBucket.XXHDPI);
        } else if (v.getId() == R.id._560_pixels) {
            toggleDensityWatcher(field560, hasFocus, DensityBucket._560);
        } else if (v.getId() == R.id.xxxhdpi_pixels) {
            toggleDensityWatcher(xxxhdpiField, hasFocus, DensityBucket.XXXHDPI);
        }
    }
}
