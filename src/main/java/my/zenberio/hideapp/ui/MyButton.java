/*
 * A Button that draws its own label centred, plus an optional smaller top label. Both come from
 * the layout attributes "text" and "tstext" with no namespace; with the one-argument constructor
 * both stay null. setTopText changes the top label and redraws it.
 */
package my.zenberio.hideapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button
{
	private String topText;
	private String mainText;
	
	public MyButton(Context context)
	{
		super(context);
	}

	public MyButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.topText = attrs.getAttributeValue(null, "tstext");
		this.mainText = attrs.getAttributeValue(null, "text");
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.topText = attrs.getAttributeValue(null, "tstext");
		this.mainText = attrs.getAttributeValue(null, "text");
	}

	public final String getTopText()
	{
		return this.topText;
	}
	
	public final void setTopText(String text)
	{
		this.topText = text;
		this.invalidate();
	}

	/**
	 * super.onDraw is not called, so only these labels are drawn as text. The main label falls
	 * back to getText() when the "text" attribute is absent.
	 */
	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint(this.getPaint());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(this.getTextColors().getDefaultColor());
        if(this.mainText != null)
        {
        	canvas.drawText(this.mainText, this.getWidth() / 2, this.getBaseline(), paint);
        }
        else
        {
        	canvas.drawText(this.getText().toString(), this.getWidth() / 2, this.getBaseline(), paint);
        }
        if(this.topText != null)
        {
        	// The top label uses half the main text size.
        	paint.setTextSize(this.getTextSize() / 100.f * 50.f);
        	Paint.FontMetrics fm = paint.getFontMetrics();
            
            // Centres the top label's line box around one fifth of the height, in the button's own
            // coordinates.
            float y = this.getHeight() / 5 - (fm.bottom - fm.top) / 2f - fm.top;
            canvas.drawText(this.topText, this.getWidth() / 2, y, paint);
        }
	}
}
