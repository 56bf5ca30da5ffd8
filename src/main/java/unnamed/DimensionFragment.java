/*
 * Converts a size between dip and the pixel value at each of twelve density buckets, with separate
 * width and height columns that work the same way. onCreateView makes the fragment the focus
 * listener of every dip and dpi field. onFocusChange attaches a text watcher to the field that
 * gains focus and removes it when that field loses focus, so only the field being edited drives
 * the others. A dip field fills every dpi field; a dpi field records its bucket in selectedDpi,
 * then rewrites the dip field and the other dpi fields. Checkboxes show or hide each bucket's row
 * and save that choice in Preferences, which onCreate must create before onCreateView reads it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.becomputer06.adt.R;

/**
 * Acts as the focus listener for all twenty-six edit fields and the checked-change listener for
 * the twelve visibility checkboxes, telling sources apart by view id in onFocusChange and
 * onCheckedChanged.
 */
public class DimensionFragment extends BaseFragment implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Created in onCreate and set to null in onDestroy. It holds the visibility flags under the
	 * keys key_4 to key_15, one per bucket, from LDPI up to XXXHDPI.
	 */
	private Preferences settings;
	/**
	 * Bucket of the dpi field that has focus, or null while a dip field or no field has it.
	 * scaleDpiFieldsExceptSelected reads it both to skip the field being typed into and to convert
	 * back to dip.
	 */
	private DensityBucket selectedDpi;
	EditText mdpiWidth;
	EditText dipHeight;
	TextView dpi360Label;
	EditText xhdpiHeight;
	EditText mdpiHeight;
	EditText hdpiWidth;
	EditText dpi560Height;
	EditText dpi280Height;
	EditText dipWidth;
	EditText xhdpiWidth;
	EditText hdpiHeight;
	EditText ldpiHeight;
	EditText tvdpiWidth;
	EditText dpi400Width;
	EditText dpi560Width;
	EditText dpi400Height;
	EditText dpi420Width;
	EditText xxhdpiHeight;
	TextView ldpiLabel;
	TextView mdpiLabel;
	EditText dpi360Width;
	EditText dpi280Width;
	TextView xxhdpiLabel;
	TextView dpi400Label;
	TextView dpi560Label;
	EditText dpi360Height;
	EditText dpi420Height;
	EditText xxhdpiWidth;
	TextView xhdpiLabel;
	TextView tvdpiLabel;
	TextView dpi420Label;
	EditText tvdpiHeight;
	EditText ldpiWidth;
	TextView dpi280Label;
	TextView hdpiLabel;
	EditText xxxhdpiWidth;
	EditText xxxhdpiHeight;
	TextView xxxhdpiLabel;
	/**
	 * Attached only to the focused dip width field. Every edit re-derives all twelve dpi widths;
	 * the dip field is not among the targets, so its own watcher is not triggered again.
	 */
	private SimpleTextWatcher unselectedWidthWatcher = new SimpleTextWatcher(){
		@Override public void afterTextChanged(Editable editable){
			scaleAllDpiFields(editable.toString(),ldpiWidth,mdpiWidth,tvdpiWidth,hdpiWidth,dpi280Width,xhdpiWidth,dpi360Width,dpi400Width,dpi420Width,xxhdpiWidth,dpi560Width,xxxhdpiWidth);
	}};
	/**
	 * Height counterpart of unselectedWidthWatcher, attached only to the focused dip height field.
	 */
	private SimpleTextWatcher unselectedHeightWatcher = new SimpleTextWatcher(){
		@Override public void afterTextChanged(Editable editable){
			scaleAllDpiFields(editable.toString(),ldpiHeight,mdpiHeight,tvdpiHeight,hdpiHeight,dpi280Height,xhdpiHeight,dpi360Height,dpi400Height,dpi420Height,xxhdpiHeight,dpi560Height,xxxhdpiHeight);
	}};
	/**
	 * Attached only to the focused dpi width field. The dip width and the eleven other dpi widths
	 * are rewritten from it, while the focused field itself is skipped through selectedDpi.
	 */
	private SimpleTextWatcher selectedWidthWatcher = new SimpleTextWatcher(){
		@Override public void afterTextChanged(Editable editable){
			scaleDpiFieldsExceptSelected(editable.toString(),dipWidth,ldpiWidth,mdpiWidth,tvdpiWidth,hdpiWidth,dpi280Width,xhdpiWidth,dpi360Width,dpi400Width,dpi420Width,xxhdpiWidth,dpi560Width,xxxhdpiWidth);
	}};
	/**
	 * Height counterpart of selectedWidthWatcher, attached only to the focused dpi height field.
	 */
	private SimpleTextWatcher selectedHeightWatcher = new SimpleTextWatcher(){
		@Override public void afterTextChanged(Editable editable){
			scaleDpiFieldsExceptSelected(editable.toString(),dipHeight,ldpiHeight,mdpiHeight,tvdpiHeight,hdpiHeight,dpi280Height,xhdpiHeight,dpi360Height,dpi400Height,dpi420Height,xxhdpiHeight,dpi560Height,xxxhdpiHeight);
	}};
	/** Starts or stops watching the dip width field as it gains or loses focus. */
	private void setDipWidthWatch(EditText dipWidth,boolean hasFocus){
		// Clearing selectedDpi on both gain and loss shows that no dpi field is now the source.
		// The dip watcher does not read it.
		selectedDpi = null;
		if(hasFocus) dipWidth.addTextChangedListener(unselectedWidthWatcher);
		else dipWidth.removeTextChangedListener(unselectedWidthWatcher);
	}
	/** Starts or stops watching one of the dpi width fields (i.e. not the dip
	 * width field) as it gains or loses focus. */
	private void setDpiWidthWatch(EditText dpiWidth,boolean hasFocus,DensityBucket bucket){
		// selectedDpi must be set before the watcher is attached, because
		// scaleDpiFieldsExceptSelected dereferences it on the first edit.
		if(hasFocus){
			selectedDpi = bucket;
			 dpiWidth.addTextChangedListener(selectedWidthWatcher);
		} else {
			// The watcher is removed first, so the field stops driving the others before
			// selectedDpi is cleared. setText calls made on it later by another field's watcher
			// will not re-enter scaling.
			dpiWidth.removeTextChangedListener(selectedWidthWatcher);
			selectedDpi = null;
	}}
	
	/** Fills every dpi field from the given dip value. */
	static void scaleAllDpiFields(String newWidth,EditText ldpiWidth,EditText mdpiWidth,EditText tvdpiWidth,EditText hdpiWidth,EditText _280dpiWidth,EditText xhdpiWidth,EditText _360dpiWidth,EditText _400dpiWidth,EditText _420dpiWidth,EditText xxhdpiWidth,EditText _560dpiWidth,EditText xxxhdpiWidth){
		// Works for widths and heights alike; only the parameter names say width. Empty input
		// blanks every dpi field rather than showing zeros, so clearing the dip field clears its
		// column.
		if(StringHelper.isEmpty(newWidth)){
			ldpiWidth.setText("");
			mdpiWidth.setText("");
			tvdpiWidth.setText("");
			hdpiWidth.setText("");
			_280dpiWidth.setText("");
			xhdpiWidth.setText("");
			_360dpiWidth.setText("");
			_400dpiWidth.setText("");
			_420dpiWidth.setText("");
			xxhdpiWidth.setText("");
			_560dpiWidth.setText("");
			xxxhdpiWidth.setText("");
		} else {
			// A lone "." is turned into "0." because Float.valueOf rejects "." but parses "0." as
			// 0.0. Typing a decimal point first therefore fills the column with zeros instead of
			// throwing. Any other text must already parse as a float.
			if(".".equals(newWidth)) newWidth = "0.";
			// Each field gets f times its bucket's scale, formatted by
			// NumberFormatUtils.formatFloat. For example, typing 2 puts 2 × XHDPI.scale into the
			// xhdpi field and 2 × HDPI.scale into the hdpi field.
			float f = Float.valueOf(newWidth);
			ldpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket.LDPI.scale*f));
			mdpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket.MDPI.scale*f));
			tvdpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket.TVDPI.scale*f));
			hdpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket.HDPI.scale*f));
			_280dpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket._280.scale*f));
			xhdpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket.XHDPI.scale*f));
			_360dpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket._360.scale*f));
			_400dpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket._400.scale*f));
			_420dpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket._420.scale*f));
			xxhdpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket.XXHDPI.scale*f));
			_560dpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket._560.scale*f));
			xxxhdpiWidth.setText(NumberFormatUtils.formatFloat(DensityBucket.XXXHDPI.scale*f));
	}}
	
	/** Starts or stops watching the dip height field as it gains or loses focus. */
	private void setDipHeightWatch(EditText dipHeight,boolean hasFocus){
		// Same logic as setDipWidthWatch, but it uses the height watcher, so width and height
		// fields never share a watcher.
		selectedDpi = null;
		if(hasFocus) dipHeight.addTextChangedListener(unselectedHeightWatcher);
		else dipHeight.removeTextChangedListener(unselectedHeightWatcher);
	}
	/** Starts or stops watching one of the dpi height fields (i.e. not the dip
	 * height field) as it gains or loses focus. */
	private void setDpiHeightWatch(EditText dpiHeight,boolean hasFocus,DensityBucket bucket){
		// Mirrors setDpiWidthWatch: the bucket is recorded before the height watcher is attached,
		// so selectedDpi is non-null on the first edit.
		if(hasFocus){
			selectedDpi = bucket;
			dpiHeight.addTextChangedListener(selectedHeightWatcher);
		} else {
			dpiHeight.removeTextChangedListener(selectedHeightWatcher);
			selectedDpi = null;
	}}
	
	/** Recomputes the dip field and every other dpi field from the value typed
	 * into the field of the selected dpi. Used for both widths and heights. */
	void scaleDpiFieldsExceptSelected(String newWidth,EditText dipWidth,EditText ldpiWidth,EditText mdpiWidth,EditText tvdpiWidth,EditText hdpiWidth,EditText _280dpiWidth,EditText xhdpiWidth,EditText _360dpiWidth,EditText _400dpiWidth,EditText _420dpiWidth,EditText xxhdpiWidth,EditText _560dpiWidth,EditText xxxhdpiWidth){
		// On empty input the dip field and every dpi field except the selected one are blanked.
		// The selected field is left alone because it is the one being edited.
		if(StringHelper.isEmpty(newWidth)){
			dipWidth.setText("");
			if(selectedDpi!=DensityBucket.LDPI) ldpiWidth.setText("");
			if(selectedDpi!=DensityBucket.MDPI) mdpiWidth.setText("");
			if(selectedDpi!=DensityBucket.TVDPI) tvdpiWidth.setText("");
			if(selectedDpi!=DensityBucket.HDPI) hdpiWidth.setText("");
			if(selectedDpi!=DensityBucket._280) _280dpiWidth.setText("");
			if(selectedDpi!=DensityBucket.XHDPI) xhdpiWidth.setText("");
			if(selectedDpi!=DensityBucket._360) _360dpiWidth.setText("");
			if(selectedDpi!=DensityBucket._400) _400dpiWidth.setText("");
			if(selectedDpi!=DensityBucket._420) _420dpiWidth.setText("");
			if(selectedDpi!=DensityBucket.XXHDPI) xxhdpiWidth.setText("");
			if(selectedDpi!=DensityBucket._560) _560dpiWidth.setText("");
			if(selectedDpi!=DensityBucket.XXXHDPI) xxxhdpiWidth.setText("");
		} else {
			// The same "." to "0." rewrite as in scaleAllDpiFields, so an edit that starts with a
			// decimal point parses as 0.0.
			if(".".equals(newWidth)) newWidth="0.";
			// Turns the typed pixel value back into dip by dividing by the selected bucket's dpi
			// over DEFAULT_DPI's dpi. For example, if the selected dpi were twice DEFAULT_DPI's,
			// typing 10 would give a dip of 5. Every other bucket is then that dip times its
			// scale. selectedDpi is non-null here only because this method runs from the selected
			// watchers, which are attached after it is set.
			float f = Float.valueOf(newWidth) / (selectedDpi.dpi/DensityBucket.DEFAULT_DPI.dpi);
			// The dip field carries no watcher while a dpi field has focus, so this write does not
			// trigger unselected scaling.
			dipWidth.setText(NumberFormatUtils.formatFloat(f));
			// Each guard skips the bucket being typed into; rewriting it would change the text
			// under the cursor and fire its own watcher again.
			if(selectedDpi!=DensityBucket.LDPI) ldpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket.LDPI.scale));
			if(selectedDpi!=DensityBucket.MDPI) mdpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket.MDPI.scale));
			if(selectedDpi!=DensityBucket.TVDPI) tvdpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket.TVDPI.scale));
			if(selectedDpi!=DensityBucket.HDPI) hdpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket.HDPI.scale));
			if(selectedDpi!=DensityBucket._280) _280dpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket._280.scale));
			if(selectedDpi!=DensityBucket.XHDPI) xhdpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket.XHDPI.scale));
			if(selectedDpi!=DensityBucket._360) _360dpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket._360.scale));
			if(selectedDpi!=DensityBucket._400) _400dpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket._400.scale));
			if(selectedDpi!=DensityBucket._420) _420dpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket._420.scale));
			if(selectedDpi!=DensityBucket.XXHDPI) xxhdpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket.XXHDPI.scale));
			if(selectedDpi!=DensityBucket._560) _560dpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket._560.scale));
			if(selectedDpi!=DensityBucket.XXXHDPI) xxxhdpiWidth.setText(NumberFormatUtils.formatFloat(f*DensityBucket.XXXHDPI.scale));
	}}
	
	/**
	 * Every field wired in onCreateView reaches one of these cases. Width ids go to the width
	 * helpers and height ids to the height helpers, each dpi case passing its own bucket. The
	 * _280, _360, _400, _420 and _560 ids map to the dpi280 to dpi560 fields.
	 */
	@Override public void onFocusChange(View view,boolean hasFocus){
		switch(view.getId()){
			case R.id.dipWidth: setDipWidthWatch(dipWidth,hasFocus); break;
			case R.id.ldpiWidth: setDpiWidthWatch(ldpiWidth,hasFocus,DensityBucket.LDPI); break;
			case R.id.mdpiWidth: setDpiWidthWatch(mdpiWidth,hasFocus,DensityBucket.MDPI); break;
			case R.id.tvdpiWidth: setDpiWidthWatch(tvdpiWidth,hasFocus,DensityBucket.TVDPI); break;
			case R.id.hdpiWidth: setDpiWidthWatch(hdpiWidth,hasFocus,DensityBucket.HDPI); break;
			case R.id._280dpiWidth: setDpiWidthWatch(dpi280Width,hasFocus,DensityBucket._280); break;
			case R.id.xhdpiWidth: setDpiWidthWatch(xhdpiWidth,hasFocus,DensityBucket.XHDPI); break;
			case R.id._360dpiWidth: setDpiWidthWatch(dpi360Width,hasFocus,DensityBucket._360); break;
			case R.id._400dpiWidth: setDpiWidthWatch(dpi400Width,hasFocus,DensityBucket._400); break;
			case R.id._420dpiWidth: setDpiWidthWatch(dpi420Width,hasFocus,DensityBucket._420); break;
			case R.id.xxhdpiWidth: setDpiWidthWatch(xxhdpiWidth,hasFocus,DensityBucket.XXHDPI); break;
			case R.id._560dpiWidth: setDpiWidthWatch(dpi560Width,hasFocus,DensityBucket._560); break;
			case R.id.xxxhdpiWidth: setDpiWidthWatch(xxxhdpiWidth,hasFocus,DensityBucket.XXXHDPI); break;
			case R.id.dipHeight: setDipHeightWatch(dipHeight,hasFocus); break;
			case R.id.ldpiHeight: setDpiHeightWatch(ldpiHeight,hasFocus,DensityBucket.LDPI); break;
			case R.id.mdpiHeight: setDpiHeightWatch(mdpiHeight,hasFocus,DensityBucket.MDPI); break;
			case R.id.tvdpiHeight: setDpiHeightWatch(tvdpiHeight,hasFocus,DensityBucket.TVDPI); break;
			case R.id.hdpiHeight: setDpiHeightWatch(hdpiHeight,hasFocus,DensityBucket.HDPI); break;
			case R.id._280dpiHeight: setDpiHeightWatch(dpi280Height,hasFocus,DensityBucket._280); break;
			case R.id.xhdpiHeight: setDpiHeightWatch(xhdpiHeight,hasFocus,DensityBucket.XHDPI); break;
			case R.id._360dpiHeight: setDpiHeightWatch(dpi360Height,hasFocus,DensityBucket._360); break;
			case R.id._400dpiHeight: setDpiHeightWatch(dpi400Height,hasFocus,DensityBucket._400); break;
			case R.id._420dpiHeight: setDpiHeightWatch(dpi420Height,hasFocus,DensityBucket._420); break;
			case R.id.xxhdpiHeight: setDpiHeightWatch(xxhdpiHeight,hasFocus,DensityBucket.XXHDPI); break;
			case R.id._560dpiHeight: setDpiHeightWatch(dpi560Height,hasFocus,DensityBucket._560); break;
			case R.id.xxxhdpiHeight: setDpiHeightWatch(xxxhdpiHeight,hasFocus,DensityBucket.XXXHDPI); break;
	}}
	
	@Override public void onCheckedChanged(CompoundButton compoundButton,boolean isChecked){
		// The guard runs only on unchecking. By then the box that fired already reads unchecked,
		// so the scan counts only the other checkboxes.
		if(!isChecked){
			View view = getView();
			// getView() is still null while onCreateView restores saved states, so restoring an
			// unchecked box skips this guard.
			if(view!=null){
				// keep at least one dpi checkbox checked
				ViewGroup grid = (ViewGroup)view.findViewById(R.id.dpiVisibilitySection);
				int checked = 0;
				for(int c=0;c<6;c++){
					ViewGroup row = (ViewGroup)grid.getChildAt(c);
					for(int d=0;d<2;d++) if(((CheckBox)row.getChildAt(d)).isChecked()){
						checked++;
						// One checked box is enough, so both loops stop at the first one found and
						// checked never goes above 1.
						if(checked>0) break;
					}
					if(checked>0) break;
				}
				// When nothing else is checked, the box is set back to checked instead of hiding
				// the last visible bucket.
				if(checked==0){
					// The listener is detached while the box is re-checked and then reattached.
					// Otherwise setChecked(true) would call this method again, run the visible
					// branch and write true to settings.
					compoundButton.setOnCheckedChangeListener(null);
					compoundButton.setChecked(true);
					compoundButton.setOnCheckedChangeListener(this);
					FragmentActivity activity = getActivity();
					// The early return keeps the row visible and its saved flag unchanged; the
					// toast is shown only if the fragment is still attached to an activity.
					if(activity!=null) DevUtils.showToast(activity,"At least one dpi must be selected.");
					return;
		}}}
		// Every case follows one pattern: checked makes the label and both fields VISIBLE,
		// unchecked clears both fields and sets all three GONE, and the new state is then saved
		// under that bucket's key.
		switch(compoundButton.getId()){
			case R.id.ldpiVisibility: {
				if(isChecked){
					ldpiLabel.setVisibility(TextView.VISIBLE);
					ldpiWidth.setVisibility(EditText.VISIBLE);
					ldpiHeight.setVisibility(EditText.VISIBLE);
				} else {
					// Text is cleared before hiding, so a row that is shown again starts blank. It
					// does not keep values computed from earlier input.
					ldpiWidth.setText("");
					ldpiHeight.setText("");
					ldpiLabel.setVisibility(TextView.GONE);
					ldpiWidth.setVisibility(EditText.GONE);
					ldpiHeight.setVisibility(EditText.GONE);
				}
				// Each bucket has its own key, key_4 for LDPI through key_15 for XXXHDPI.
				// onCreateView reads these same keys, so both places must keep the mapping in
				// step.
				settings.putBoolean("key_4",isChecked);
			} break;
			case R.id.mdpiVisibility: {
				if(isChecked){
					mdpiLabel.setVisibility(TextView.VISIBLE);
					mdpiWidth.setVisibility(EditText.VISIBLE);
					mdpiHeight.setVisibility(EditText.VISIBLE);
				} else {
					mdpiWidth.setText("");
					mdpiHeight.setText("");
					mdpiLabel.setVisibility(TextView.GONE);
					mdpiWidth.setVisibility(EditText.GONE);
					mdpiHeight.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_5",isChecked);
			} break;
			case R.id.tvdpiVisibility: {
				if(isChecked){
					tvdpiLabel.setVisibility(TextView.VISIBLE);
					tvdpiWidth.setVisibility(EditText.VISIBLE);
					tvdpiHeight.setVisibility(EditText.VISIBLE);
				} else {
					tvdpiWidth.setText("");
					tvdpiHeight.setText("");
					tvdpiLabel.setVisibility(TextView.GONE);
					tvdpiWidth.setVisibility(EditText.GONE);
					tvdpiHeight.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_6",isChecked);
			} break;
			case R.id.hdpiVisibility: {
				if(isChecked){
					hdpiLabel.setVisibility(TextView.VISIBLE);
					hdpiWidth.setVisibility(EditText.VISIBLE);
					hdpiHeight.setVisibility(EditText.VISIBLE);
				} else {
					hdpiWidth.setText("");
					hdpiHeight.setText("");
					hdpiLabel.setVisibility(TextView.GONE);
					hdpiWidth.setVisibility(EditText.GONE);
					hdpiHeight.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_7",isChecked);
			} break;
			case R.id._280dpiVisibility: {
				if(isChecked){
					dpi280Label.setVisibility(TextView.VISIBLE);
					dpi280Width.setVisibility(EditText.VISIBLE);
					dpi280Height.setVisibility(EditText.VISIBLE);
				} else {
					dpi280Width.setText("");
					dpi280Height.setText("");
					dpi280Label.setVisibility(TextView.GONE);
					dpi280Width.setVisibility(EditText.GONE);
					dpi280Height.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_8",isChecked);
			} break;
			case R.id.xhdpiVisibility: {
				if(isChecked){
					xhdpiLabel.setVisibility(TextView.VISIBLE);
					xhdpiWidth.setVisibility(EditText.VISIBLE);
					xhdpiHeight.setVisibility(EditText.VISIBLE);
				} else {
					xhdpiWidth.setText("");
					xhdpiHeight.setText("");
					xhdpiLabel.setVisibility(TextView.GONE);
					xhdpiWidth.setVisibility(EditText.GONE);
					xhdpiHeight.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_9",isChecked);
			} break;
			case R.id._360dpiVisibility: {
				if(isChecked){
					dpi360Label.setVisibility(TextView.VISIBLE);
					dpi360Width.setVisibility(EditText.VISIBLE);
					dpi360Height.setVisibility(EditText.VISIBLE);
				} else {
					dpi360Width.setText("");
					dpi360Height.setText("");
					dpi360Label.setVisibility(TextView.GONE);
					dpi360Width.setVisibility(EditText.GONE);
					dpi360Height.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_10",isChecked);
			} break;
			case R.id._400dpiVisibility: {
				if(isChecked){
					dpi400Label.setVisibility(TextView.VISIBLE);
					dpi400Width.setVisibility(EditText.VISIBLE);
					dpi400Height.setVisibility(EditText.VISIBLE);
				} else {
					dpi400Width.setText("");
					dpi400Height.setText("");
					dpi400Label.setVisibility(TextView.GONE);
					dpi400Width.setVisibility(EditText.GONE);
					dpi400Height.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_11",isChecked);
			} break;
			case R.id._420dpiVisibility: {
				if(isChecked){
					dpi420Label.setVisibility(TextView.VISIBLE);
					dpi420Width.setVisibility(EditText.VISIBLE);
					dpi420Height.setVisibility(EditText.VISIBLE);
				} else {
					dpi420Width.setText("");
					dpi420Height.setText("");
					dpi420Label.setVisibility(TextView.GONE);
					dpi420Width.setVisibility(EditText.GONE);
					dpi420Height.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_12",isChecked);
			} break;
			case R.id.xxhdpiVisibility: {
				if(isChecked){
					xxhdpiLabel.setVisibility(TextView.VISIBLE);
					xxhdpiWidth.setVisibility(EditText.VISIBLE);
					xxhdpiHeight.setVisibility(EditText.VISIBLE);
				} else {
					xxhdpiWidth.setText("");
					xxhdpiHeight.setText("");
					xxhdpiLabel.setVisibility(TextView.GONE);
					xxhdpiWidth.setVisibility(EditText.GONE);
					xxhdpiHeight.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_13",isChecked);
			} break;
			case R.id._560dpiVisibility: {
				if(isChecked){
					dpi560Label.setVisibility(TextView.VISIBLE);
					dpi560Width.setVisibility(EditText.VISIBLE);
					dpi560Height.setVisibility(EditText.VISIBLE);
				} else {
					dpi560Width.setText("");
					dpi560Height.setText("");
					dpi560Label.setVisibility(TextView.GONE);
					dpi560Width.setVisibility(EditText.GONE);
					dpi560Height.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_14",isChecked);
			} break;
			case R.id.xxxhdpiVisibility: {
				if(isChecked){
					xxxhdpiLabel.setVisibility(TextView.VISIBLE);
					xxxhdpiWidth.setVisibility(EditText.VISIBLE);
					xxxhdpiHeight.setVisibility(EditText.VISIBLE);
				} else {
					xxxhdpiWidth.setText("");
					xxxhdpiHeight.setText("");
					xxxhdpiLabel.setVisibility(TextView.GONE);
					xxxhdpiWidth.setVisibility(EditText.GONE);
					xxxhdpiHeight.setVisibility(EditText.GONE);
				}
				settings.putBoolean("key_15",isChecked);
			} break;
	}}
	
	/**
	 * Preferences is built here so that it exists before onCreateView restores the checkbox states
	 * and before onCheckedChanged writes them.
	 */
	@Override public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		settings = new Preferences(getActivity());
	}
	@Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// The layout is inflated with no parent, so container is not used for layout params.
		View view = View.inflate(getActivity(),R.layout.dimension_1,null);
		dipWidth = (EditText)view.findViewById(R.id.dipWidth);
		// Only focus listeners are set here; text watchers are added later by onFocusChange while
		// a field holds focus.
		dipWidth.setOnFocusChangeListener(this);
		dipHeight = (EditText)view.findViewById(R.id.dipHeight);
		dipHeight.setOnFocusChangeListener(this);
		ldpiLabel = (TextView)view.findViewById(R.id.ldpi);
		ldpiWidth = (EditText)view.findViewById(R.id.ldpiWidth);
		ldpiWidth.setOnFocusChangeListener(this);
		ldpiHeight = (EditText)view.findViewById(R.id.ldpiHeight);
		ldpiHeight.setOnFocusChangeListener(this);
		mdpiLabel = (TextView)view.findViewById(R.id.mdpi);
		mdpiWidth = (EditText)view.findViewById(R.id.mdpiWidth);
		mdpiWidth.setOnFocusChangeListener(this);
		mdpiHeight = (EditText)view.findViewById(R.id.mdpiHeight);
		mdpiHeight.setOnFocusChangeListener(this);
		tvdpiLabel = (TextView)view.findViewById(R.id.tvdpi);
		tvdpiWidth = (EditText)view.findViewById(R.id.tvdpiWidth);
		tvdpiWidth.setOnFocusChangeListener(this);
		tvdpiHeight = (EditText)view.findViewById(R.id.tvdpiHeight);
		tvdpiHeight.setOnFocusChangeListener(this);
		hdpiLabel = (TextView)view.findViewById(R.id.hdpi);
		hdpiWidth = (EditText)view.findViewById(R.id.hdpiWidth);
		hdpiWidth.setOnFocusChangeListener(this);
		hdpiHeight = (EditText)view.findViewById(R.id.hdpiHeight);
		hdpiHeight.setOnFocusChangeListener(this);
		dpi280Label = (TextView)view.findViewById(R.id._280dpi);
		dpi280Width = (EditText)view.findViewById(R.id._280dpiWidth);
		dpi280Width.setOnFocusChangeListener(this);
		dpi280Height = (EditText)view.findViewById(R.id._280dpiHeight);
		dpi280Height.setOnFocusChangeListener(this);
		xhdpiLabel = (TextView)view.findViewById(R.id.xhdpi);
		xhdpiWidth = (EditText)view.findViewById(R.id.xhdpiWidth);
		xhdpiWidth.setOnFocusChangeListener(this);
		xhdpiHeight = (EditText)view.findViewById(R.id.xhdpiHeight);
		xhdpiHeight.setOnFocusChangeListener(this);
		dpi360Label = (TextView)view.findViewById(R.id._360dpi);
		dpi360Width = (EditText)view.findViewById(R.id._360dpiWidth);
		dpi360Width.setOnFocusChangeListener(this);
		dpi360Height = (EditText)view.findViewById(R.id._360dpiHeight);
		dpi360Height.setOnFocusChangeListener(this);
		dpi400Label = (TextView)view.findViewById(R.id._400dpi);
		dpi400Width = (EditText)view.findViewById(R.id._400dpiWidth);
		dpi400Width.setOnFocusChangeListener(this);
		dpi400Height = (EditText)view.findViewById(R.id._400dpiHeight);
		dpi400Height.setOnFocusChangeListener(this);
		dpi420Label = (TextView)view.findViewById(R.id._420dpi);
		dpi420Width = (EditText)view.findViewById(R.id._420dpiWidth);
		dpi420Width.setOnFocusChangeListener(this);
		dpi420Height = (EditText)view.findViewById(R.id._420dpiHeight);
		dpi420Height.setOnFocusChangeListener(this);
		xxhdpiLabel = (TextView)view.findViewById(R.id.xxhdpi);
		xxhdpiWidth = (EditText)view.findViewById(R.id.xxhdpiWidth);
		xxhdpiWidth.setOnFocusChangeListener(this);
		xxhdpiHeight = (EditText)view.findViewById(R.id.xxhdpiHeight);
		xxhdpiHeight.setOnFocusChangeListener(this);
		dpi560Label = (TextView)view.findViewById(R.id._560dpi);
		dpi560Width = (EditText)view.findViewById(R.id._560dpiWidth);
		dpi560Width.setOnFocusChangeListener(this);
		dpi560Height = (EditText)view.findViewById(R.id._560dpiHeight);
		dpi560Height.setOnFocusChangeListener(this);
		xxxhdpiLabel = (TextView)view.findViewById(R.id.xxxhdpi);
		xxxhdpiWidth = (EditText)view.findViewById(R.id.xxxhdpiWidth);
		xxxhdpiWidth.setOnFocusChangeListener(this);
		xxxhdpiHeight = (EditText)view.findViewById(R.id.xxxhdpiHeight);
		xxxhdpiHeight.setOnFocusChangeListener(this);
		// Each listener is set before setChecked. A stored value that differs from the layout's
		// current state therefore fires onCheckedChanged, which shows or hides the row and writes
		// the same value back.
		CheckBox checkBox;
		// CompoundButton.setChecked fires the listener only when the state changes. If a stored
		// value already matches the layout, the row keeps whatever visibility the layout gives it.
		checkBox = (CheckBox)view.findViewById(R.id.ldpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_4",false));
		checkBox = (CheckBox)view.findViewById(R.id.mdpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		// Defaults used when nothing is stored: MDPI, HDPI, XHDPI and XXHDPI start checked, and
		// the other eight buckets start unchecked.
		checkBox.setChecked(settings.getBoolean("key_5",true));
		checkBox = (CheckBox)view.findViewById(R.id.tvdpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_6",false));
		checkBox = (CheckBox)view.findViewById(R.id.hdpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_7",true));
		checkBox = (CheckBox)view.findViewById(R.id._280dpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_8",false));
		checkBox = (CheckBox)view.findViewById(R.id.xhdpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_9",true));
		checkBox = (CheckBox)view.findViewById(R.id._360dpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_10",false));
		checkBox = (CheckBox)view.findViewById(R.id._400dpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_11",false));
		checkBox = (CheckBox)view.findViewById(R.id._420dpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_12",false));
		checkBox = (CheckBox)view.findViewById(R.id.xxhdpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_13",true));
		checkBox = (CheckBox)view.findViewById(R.id._560dpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_14",false));
		checkBox = (CheckBox)view.findViewById(R.id.xxxhdpiVisibility);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setChecked(settings.getBoolean("key_15",false));
		return view;
	}
	/**
	 * Releases the preferences object, all view references and the watchers when the fragment is
	 * destroyed. settings is paired with its creation in onCreate.
	 */
	@Override public void onDestroy(){
		settings = null;
		mdpiWidth = null;
		dipHeight = null;
		dpi360Label = null;
		xhdpiHeight = null;
		mdpiHeight = null;
		hdpiWidth = null;
		dpi560Height = null;
		dpi280Height = null;
		dipWidth = null;
		xhdpiWidth = null;
		hdpiHeight = null;
		ldpiHeight = null;
		tvdpiWidth = null;
		dpi400Width = null;
		dpi560Width = null;
		dpi400Height = null;
		dpi420Width = null;
		xxhdpiHeight = null;
		ldpiLabel = null;
		mdpiLabel = null;
		dpi360Width = null;
		dpi280Width = null;
		xxhdpiLabel = null;
		dpi400Label = null;
		dpi560Label = null;
		dpi360Height = null;
		dpi420Height = null;
		xxhdpiWidth = null;
		xhdpiLabel = null;
		tvdpiLabel = null;
		dpi420Label = null;
		tvdpiHeight = null;
		ldpiWidth = null;
		dpi280Label = null;
		hdpiLabel = null;
		xxxhdpiWidth = null;
		xxxhdpiHeight = null;
		xxxhdpiLabel = null;
		// selectedDpi and the four watchers are cleared along with the views, so no field
		// reference or bucket outlives the fragment.
		selectedDpi = null;
		unselectedWidthWatcher = null;
		unselectedHeightWatcher = null;
		selectedWidthWatcher = null;
		selectedHeightWatcher = null;
		// super.onDestroy is called last, after the fragment's own references have been cleared.
		super.onDestroy();
	}
}
