/*
 * A TextView that reads the justifiedtext attribute once, at construction. When that value equals
 * 3, every setText call wraps the text in an HTML paragraph styled for justified alignment, turns
 * it into styled text with Html.fromHtml, and passes that to the parent. For any other value the
 * text passes through unchanged. A separate helper switches the view to software rendering and
 * clears its background.
 */
package com.fennevex.assets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennevex.R;

/**
 * TextView that wraps its text in a justified HTML paragraph when the
 * justifiedtext attribute is set to 3.
 */
public class JustifiedTextView extends AppCompatTextView {
  /**
   * Starts as Gravity.NO_GRAVITY, so text passes through unchanged unless the layout sets the
   * attribute.
   */
  int justification = Gravity.NO_GRAVITY;

  public JustifiedTextView (Context context) {
    this (context, null, 0);
  }

  public JustifiedTextView (Context context, AttributeSet attrs) {
    this (context, attrs, 0);
  }

  public JustifiedTextView (Context context, AttributeSet attrs, int defStyleAttr) {
    super (context, attrs, defStyleAttr);
    if (attrs != null) {
      TypedValue outValue = new TypedValue ();
      // Values come from the layout XML and defStyleAttr; the TypedArray is recycled once the
      // integer is read.
      TypedArray ta = context.obtainStyledAttributes (attrs, R.styleable.JustifiedTextView, defStyleAttr, 0);
      if (ta != null) {
        ta.getValue (R.styleable.JustifiedTextView_justifiedtext, outValue);
        justification = ta.getInteger (R.styleable.JustifiedTextView_justifiedtext, Gravity.NO_GRAVITY);
        ta.recycle ();
      }
    }
  }

  @Override
  public void setText (CharSequence text, TextView.BufferType type) {
    // In this branch the text is turned into a string and joined into markup, so any spans already
    // on it are dropped.
    if (justification == 3) {
      text = Html.fromHtml("<p style=\"text-align:justify; justify-content: space-evenly;\">" + text + "</p>");
      super.setText (text, type);
    } else {
      super.setText (text, type);
    }
  }
  
  
	/**
	 * Asks for a software layer and ignores a NoSuchMethodError from that call, then clears the
	 * background three ways: by color, by drawable and by resource id.
	 */
	public void setTransparentBackground () {
	  
	  try {
	    this.setLayerType(LAYER_TYPE_SOFTWARE, null);
	  } catch (NoSuchMethodError e) {
	  }
	  
	  
	  this.setBackgroundColor(Color.TRANSPARENT);
	  
	  this.setBackgroundDrawable(null); 

	  this.setBackgroundResource(0);   
	  
	}
}
