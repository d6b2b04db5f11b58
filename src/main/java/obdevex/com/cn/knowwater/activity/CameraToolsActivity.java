/*
 * Camera parameter tool screen in which icons open a shared number picker, and the picked value is
 * echoed into a text view. onCreate binds the views, sets the title and status bar colour, hides
 * the picker and recolours its divider. A click on the args icon gives the picker a range, a
 * starting value and a string tag. The value-change listener reads that tag to decide which text
 * view to update, and a click on the picker hides it again.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.lang.reflect.Field;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.ColorTranslucentBar;

public class CameraToolsActivity extends BaseActivity
{

  @InjectView(R.id.iv_focus)
  ImageView ivFocus;
  @InjectView(R.id.iv_distance)
  ImageView ivDistance;
  @InjectView(R.id.iv_args)
  ImageView ivArgs;
  @InjectView(R.id.iv_frequency)
  ImageView ivFrequency;
  @InjectView(R.id.iv_resulution)
  ImageView ivResulution;
  @InjectView(R.id.btn_count)
  Button btnCount;
  @InjectView(R.id.numPicker)
  NumberPicker numPicker;
  @InjectView(R.id.tv_focus)
  TextView tvFocus;
  @InjectView(R.id.tv_distance)
  TextView tvDistance;
  @InjectView(R.id.tv_args)
  TextView tvArgs;
  @InjectView(R.id.tv_frequency)
  TextView tvFrequency;
  @InjectView(R.id.tv_resulution)
  TextView tvResulution;

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera_tools);
    ButterKnife.inject(this);

    initView();
  }

  private void initView()
  {
    initTitleBar("应用","相机参数计算工具");
    // The picker stays hidden until an icon click configures and shows it.
    numPicker.setVisibility(View.INVISIBLE);

    // Sets its own status bar colour instead of calling initStateBar.
    new ColorTranslucentBar(this).setStateBarColor(R.color.tools_activity);

    setNumberPickerDividerColor(numPicker);
  }

  /**
   * Each id listed here also gets a listener that forwards to this method, and the switch below
   * dispatches on that id.
   */
  @OnClick({R.id.iv_focus ,R.id.iv_args ,R.id.iv_distance ,R.id.iv_frequency ,R.id.iv_resulution ,R.id.btn_count })
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.iv_focus:
        initFocusPicker();

        break;
      case R.id.iv_distance:
        initDistancePicker();
        break;
      case R.id.iv_args:
        initArgsPicker();
        break;
      case R.id.iv_frequency:
        initFraequencyPicker();
        break;
      case R.id.iv_resulution :
        initResulutionPicker();
        break;
      case R.id.btn_count:
        startCalculate();
        break;
    }
  }

  private void initArgsPicker()
  {
    // Example: a range of 1 to 90 with a starting value of 35; setValue comes after the range is
    // set, so the value is placed inside that range.
    numPicker.setMaxValue(90);
    numPicker.setMinValue(1);
    // The tag is the key that the value-change listener switches on, so it must match one of the
    // cases there.
    numPicker.setTag("args");
    numPicker.setValue(35);
    numPicker.setVisibility(View.VISIBLE);
    // Blocks focus to the picker's inner text field, so the value changes only by scrolling and
    // not by typing.
    numPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    numPicker.setOnValueChangedListener(mOnValueChangeListener);
    // A click on the picker hides it, while its tag and listener stay set for the next time it is
    // shown.
    numPicker.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        numPicker.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void initResulutionPicker()
  {

  }

  private void initDistancePicker()
  {

  }

  private void initFraequencyPicker()
  {

  }

  private void initFocusPicker()
  {

  }

  private void startCalculate()
  {

  }

  // Recolours the picker's selection divider through its private "mSelectionDivider" field
  private void setNumberPickerDividerColor(NumberPicker numberPicker)
  {
    NumberPicker picker = numberPicker;
    // Scans NumberPicker's own declared fields. The break stops the loop after the first match,
    // and if no field has that name the divider is left unchanged.
    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (Field pf : pickerFields)
    {
      if (pf.getName().equals("mSelectionDivider"))
      {
        pf.setAccessible(true);
        // Any failure here is only printed, and the picker keeps its default divider.
        try
        {
          pf.set(picker, new ColorDrawable(this.getResources().getColor(R.color.white)));
        } catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        } catch (Resources.NotFoundException e)
        {
          e.printStackTrace();
        } catch (IllegalAccessException e)
        {
          e.printStackTrace();
        }
        break;
      }
    }
  }


  /**
   * One listener serves the shared picker. It casts the tag to String and switches on it, so the
   * tag must be a non-null String whenever a value changes.
   */
  private NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener()
  {
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
      String whatTag = (String) picker.getTag();
      switch (whatTag)
      {
        case "args":
          // Concatenating with an empty string passes setText a CharSequence instead of an int,
          // which setText would treat as a resource id.
          tvArgs.setText("" + newVal);
          break;
        case "focusDistance":
          tvFocus.setText("" + newVal);
          break;
        default:
          break;
      }
    }
  };
}
