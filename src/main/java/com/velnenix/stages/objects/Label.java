/*
 * Label is a ChangeableText that places itself around an anchor point by its horizontal and
 * vertical alignment, and can carry a second ChangeableText child drawn as a shadow. posX and posY
 * hold the anchor, and alignText turns it into the drawn top-left corner after each change of
 * text, anchor or shadow settings. With the shadow on, the label is moved by the shadow offset and
 * the child sits at minus twice that offset in the label's local space.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.utils.Color;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class Label extends ChangeableText {
	
	private VerticalAlign verticalAlign;
	private HorizontalAlign horizontalAlign;
	private float posX;
	private float posY;
	private Font font;

	//shadow
	private boolean withShadow;
	private ChangeableText shadowText;
	private float shadowOffsetX;
	private float shadowOffsetY;
	
	
	/**
	 * The fields must be set before initShadowLabel, because it reads font and horizontalAlign and
	 * ends in alignText, which reads the alignments and the anchor.
	 */
	public Label (final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final VerticalAlign pVerticalAlign, final int pCharactersMaximum, boolean withShadow) {
		
		super(pX, pY, pFont, pText, pHorizontalAlign, pCharactersMaximum);
		this.horizontalAlign = pHorizontalAlign;
		this.verticalAlign = pVerticalAlign;
		this.font = pFont;
		this.posX = StagePosition.applyH(pX);
		this.posY = StagePosition.applyV(pY);
		
		this.withShadow = withShadow;
		if (withShadow){
			initShadowLabel();
		}
		
		this.alignText();
	}

	public Label(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign, VerticalAlign pVerticalAlign, int pCharactersMaximum) {
		this(pX, pY, pFont, pText, pHorizontalAlign, pVerticalAlign, pCharactersMaximum, false);
	}
	
	/**
	 * Example: with CENTER vertical alignment, height 20 and posY 100, y becomes 90; with BOTTOM
	 * and no scaling the difference term is 0, so y becomes 80.
	 */
	private void alignText(){
		float x = posX;
		float y = posY;
		
		switch (this.verticalAlign){
			case TOP:
				y = posY - ((this.getHeight()-this.getHeightScaled())/2);
				break;
			case CENTER:
				y = posY - (this.getHeight()/2);
				break;
			case BOTTOM:
				y = posY - (this.getHeight()+(this.getHeight()-this.getHeightScaled()));
				break;
		}
		
		switch (this.horizontalAlign){
			case LEFT:
				x = posX - ((this.getWidth()-this.getWidthScaled())/2);
				break;
			case CENTER:
				x = posX - (this.getWidth()/2);
				break;
			case RIGHT:
				x = posX - (this.getWidth()+(this.getWidth()-this.getWidthScaled()));
				break;
		}
		
		if (withShadow){
			// super.setPosition keeps the anchor fields untouched, and both coordinates are cut to
			// int.
			super.setPosition((int)(x + shadowOffsetX), (int)(y + shadowOffsetY));
		}else{
			super.setPosition((int)x, (int)y);
		}
	}
	
	@Override
	public void setText(String pText) {
		super.setText(pText);
		// Shadow text must follow the main text, or the child would keep showing the old string,
		// also while the shadow is switched off and still attached.
		if (shadowText != null){
			shadowText.setText(pText);
		}
		this.alignText();
	}
	
	/**
	 * Takes the new anchor as passed, with no applyH or applyV step, and aligns again.
	 */
	@Override
	public void setPosition(float pX, float pY) {
		this.posX = pX;
		this.posY = pY;
		this.alignText();
	}
	
	/**
	 * Only sets the flag and creates the child on first use; the label's shift by the offset shows
	 * at the next alignText call.
	 */
	public void enableShadow(boolean shadow){
		withShadow = shadow;
		if (shadow && shadowText==null){
			initShadowLabel();
		}
	}
	
	/**
	 * Colors the label's own glyphs, while setColor colors the child when the shadow is on.
	 * Example: offsets (0, 1) move the label 1 down from its aligned spot and put the child at
	 * local (0, -2).
	 */
	public void setShadowConfig(float offsetX, float offsetY, Color color){
		
		if (shadowText==null){
			initShadowLabel();
		}
		shadowOffsetX = offsetX;
		shadowOffsetY = offsetY;
		shadowText.setPosition(-offsetX*2, -offsetY*2);
		super.setColor(color.r, color.g, color.b);
		
	
		alignText();
	}
	
	public void setShadowColor(float red, float green, float blue){
		if (shadowText==null){
			initShadowLabel();
		}
		super.setColor(red, green, blue);
	}
	
	@Override
	public void setColor(float red, float green, float blue) {
		if (withShadow){
			shadowText.setColor(red, green, blue);
		}else{
			super.setColor(red, green, blue);
		}
	}
	
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if (shadowText != null) {
		    shadowText.setAlpha(alpha);
		}
	}

	@Override
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
		super.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
		if (shadowText != null) {
		    shadowText.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
		}
	}

	/**
	 * The child starts with the current text and length limit, then gets offset (0, 1) and white.
	 */
	private void initShadowLabel(){
		shadowText = new ChangeableText(0, 0, font, this.getText(), horizontalAlign, this.getCharactersMaximum());
		this.attachChild(shadowText);
		setShadowConfig(0, 1, new Color(1, 1, 1));
	}
	
}
