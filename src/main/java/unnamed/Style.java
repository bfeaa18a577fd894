/*
 * Holds visual properties: colors, font, four-sided padding and margin, transparency, background
 * type, alignment, image and gradient, a border and a background painter. Each property but the
 * painter has a bit in dirtyFlags that its setter sets unless an ignoreDirty argument is true, so
 * the style records what was set explicitly. The constructors end with the bits cleared, and reset
 * clears them too. copyFrom fills only the unset properties from another style and then restores
 * the bits. Changes are reported by field name to listeners added through addListener, and link
 * makes two styles share one listener.
 */
package unnamed;

public final class Style {
	private int fgColor;
	private int bgColor;
	/**
	 * Taken from Font2.getDefaultFont when the style is created, so a later default change does
	 * not reach existing styles.
	 */
	private Font2 font = Font2.getDefaultFont();
	/**
	 * Side order in padding and margin: 0 top, 1 bottom, 2 right, 3 left.
	 */
	private int[] padding = new int[4];
	
	private int[] margin = new int[4];
	/**
	 * Stored as a signed byte, so 255 reads back as -1; mask with 0xff to get 0 to 255.
	 */
	private byte transparency;

	/**
	 * isBgTypeImage treats 1 as an image background, and setBgImageType uses 2 for the other case.
	 */
	private byte bgType = 1;
	
	private byte bgAlign = -95;
	/**
	 * Color 1 and color 2 as Integer, then position 1 and position 2 as Float, at indexes 0 to 3;
	 * null means the getters' defaults.
	 */
	private Object[] gradientValues;

	private Border border;
	
	private Bitmap bgImage;
	/** bit set of the properties that were explicitly set on this style */
	private short dirtyFlags;
	/**
	 * Created on the first addListener; while null, changes notify nobody.
	 */
	private EventDispatcher listeners;
	private BackgroundPainter bgPainter;
	/**
	 * whether the style API is enabled
	 */
	private static boolean enabled = true;

	/**
	 * Starts black on white with 3 px padding and 2 px margin on every side and transparency 0xff.
	 */
	public Style() {
		fgColor = 0x000000;
		bgColor = 0xffffff;
		// px 
		int padding = 3;
		int margin = 2;
		transparency = (byte)0xff;
		setPadding(padding, padding, padding, padding);
		setMargin(margin, margin, margin, margin);
		// setPadding and setMargin above set bits 0x100 and 0x200; clearing them makes the
		// defaults count as unset, so copyFrom may replace them.
		dirtyFlags = 0;
	}


	/** Clone the given Style into the new one,
	 * avoid reference bleeding ...
	 * @param clonee
	 */
	public Style(Style clonee) {
		// init ...
		this(clonee.fgColor, clonee.bgColor,clonee.font, clonee.getTransparency(),clonee.bgImage, clonee.isBgTypeImage());
		this.setPadding(clonee.getPadding(0), clonee.getPadding(2), clonee.getPadding(1), clonee.getPadding(3));
		this.setMargin(clonee.getMargin(0), clonee.getMargin(2), clonee.getMargin(1), clonee.getMargin(3));
		this.setBorder(clonee.border);
		// Clears the bits set by the setters and by setBgImageType in the private constructor, so
		// the copy counts as fully unset; listeners and the painter are not carried over.
		dirtyFlags = 0;
		// Restores the exact type: setBgImageType turned any type other than 1 into 2, so a source
		// type of 5 would otherwise arrive as 2.
		bgType = clonee.bgType;
		bgAlign = clonee.bgAlign;	
		// The array is copied so the two styles do not share it; its Integer and Float elements
		// stay shared.
		if(clonee.gradientValues != null) {
			gradientValues = new Object[clonee.gradientValues.length];
			System.arraycopy(clonee.gradientValues, 0, gradientValues, 0, gradientValues.length);
		}
	}

	private Style(int fgColor, int bgColor, Font2 font, byte transparency, Bitmap bgImage, boolean isBgTypeImage) {
		this();
		this.fgColor = fgColor;
		this.bgColor = bgColor;
		this.font = font;
		// The copy constructor passes clonee.getTransparency, which is 0xff whenever the image is
		// opaque or has alpha, so the copy may differ from the source's stored field.
		this.transparency = transparency;
		setBgImageType(isBgTypeImage);
		this.bgImage = bgImage;
	}

	/**
	 * Copies from the given source Style every property
	 * that was not explicitly set on this style.
	 * @param src
	 */
	public final void copyFrom(Style src) {
		// Saved because the setters below pass ignoreDirty false and mark their bits; each check
		// reads a bit that no earlier setter in this method touches.
		short oldDirtyFlags = dirtyFlags;
		// fgColor 0x1
		if((dirtyFlags & 0x1) == 0) {
			// Listeners are notified for every copied property, even when the value is unchanged.
			setFgColor(src.fgColor, false);
		}
		// bgColor 0x2
		if((dirtyFlags & 0x2) == 0) {
			setBgColor(src.bgColor, false);
		}
		// bgImage 0x20
		if((dirtyFlags & 0x20) == 0) {
			setBgImage(src.bgImage, false);
		}

		// bgType 0x800
		if((dirtyFlags & (1<<11)) == 0) {
			this.setBgType(src.bgType);
		}
		
		// bgAlign 0x1000
		if((dirtyFlags & (1<<12)) == 0) {
			this.setBgAlign(src.bgAlign);
		}
		
		// gradient values 2^13
		if((dirtyFlags & (1<<13)) == 0) {
			// Fills all four gradient slots from src's getters, creating the array first if
			// needed; listeners get bgGradient four times.
			this.ensureGradientValues()[0] = new Integer(src.getGradientColor1());
			dirtyFlags |= (1<<13);
			this.notifyChanged("bgGradient");
			//gradient Color 2
			this.ensureGradientValues()[1] = new Integer(src.getGradientColor2());
			dirtyFlags |= (1<<13);
			this.notifyChanged("bgGradient");
			//gradient Position 1
			this.ensureGradientValues()[2] = new Float(src.getGradientPos1());
			dirtyFlags |= (1<<13);
			this.notifyChanged("bgGradient");
			//gradient Position 2
			this.ensureGradientValues()[3] = new Float(src.getGradientPos2());
			dirtyFlags |= (1<<13);
			this.notifyChanged("bgGradient");

		}
		
		if((dirtyFlags & 0x10) == 0) {
			setFont(src.font, false);
		}
		// copy transparency 0x80
		if((dirtyFlags & 0x80) == 0) {
			// The mask turns the signed byte back into 0 to 255, for example -1 into 255, which
			// setTransparency accepts.
			this.setTransparency(src.getTransparency() & 0xff, false);
		}
		// copy insets 0x100
		if((dirtyFlags & 0x100) == 0) {
			this.setPadding(src.getPadding(0), src.getPadding(2), src.getPadding(1), src.getPadding(3));
		}
		// copy margins 0x200
		if((dirtyFlags & 0x200) == 0) {
			this.setMargin(src.getMargin(0), src.getMargin(2), src.getMargin(1), src.getMargin(3));
		}
		// copy border 0x400
		if((dirtyFlags & 0x400) == 0) {
			this.setBorder(src.border);
		} 		
		this.dirtyFlags = oldDirtyFlags;
		
		
	}
	
	/** tells whether any property has been explicitly set
	 * @return
	 */
	public final boolean isDirty() {
		return dirtyFlags != 0;
	}
	

	/**
	 * The one-argument setters pass ignoreDirty false, so each marks its property as explicitly
	 * set.
	 */
	public final void setFont(Font2 font) {
		this.setFont(font, false);
	}
	
	public final void setBgColor(int color){
		this.setBgColor(color, false);
	}
	public final void setBgImage(Bitmap image){
		this.setBgImage(image, false);
	}
	
	public final void setBgType(byte bgType){
		// bgType and bgAlign have no ignoreDirty form and always set bits 1<<11 and 1<<12.
		dirtyFlags |= (1<<11);
		this.bgType=bgType;
		notifyChanged("bgType");
	}
	
	public final void setBgAlign(byte bgAlign){
		dirtyFlags |= (1<<12);
		this.bgAlign = bgAlign;
		notifyChanged("bgAlign");
	}
	
	public final void setFgColor(int color){
		setFgColor(color, false);
	}
	
	public final boolean isBgTypeImage() {
		// Only type 1 counts as image; any other value, such as 2, gives false.
		return bgType == 1 ? true : false;
	}
	
	public final void setBgImageType(boolean isBgTypeImage) {
		if( isBgTypeImage ) {
			this.setBgType((byte) 1);
		}
		else {
			this.setBgType((byte) 2);
		}
	}
	
	public final int getBgColor() {
		return bgColor;
	}

	public final Bitmap getBgImage() {
		return bgImage;
	}
	
	public final byte getBgType() {
		return bgType;
	}
	
	public final int getGradientColor1() {
		// The color getters need at least two slots, position 1 needs three and position 2 four;
		// shorter or null arrays give the same defaults that ensureGradientValues stores.
		if(gradientValues != null && gradientValues.length > 1) {
			return ((Integer) gradientValues[0]).intValue();
		}
		// on default gradient1 value is white 0xffffff
		return 0xffffff;
	}

	
	public final int getGradientColor2() {
		if(gradientValues != null && gradientValues.length > 1) {
			return ((Integer) gradientValues[1]).intValue();
		}
		// on default gradient2 value is black 0x000000
		return 0x000000;
	}
	

	public final float getGradientPos1() {
		if(gradientValues != null && gradientValues.length > 2) {
			return ((Float) gradientValues[2]).floatValue();
		}
		return 0.5f;
	}
	
	

	public final float getGradientPos2() {
		if(gradientValues != null && gradientValues.length > 3) {
			return ((Float) gradientValues[3]).floatValue();
		}
		return 0.5f;
	}
	
	
	
	
	public final int getFgColor()
	{
		return fgColor;
	}
	
	public final Font2 getFont() {
		return font;
	}


	public final byte getTransparency() {
		// An opaque image, or one with alpha, overrides the stored value with 0xff, returned as
		// the byte -1.
		if(bgImage != null && (bgImage.isOpaque() || bgImage.hasAlpha())) {
			return (byte)0xff;
		}
		return transparency;
	}


	public final void setTransparency(int transparency) {
		this.setTransparency(transparency, false);
	}
	
	public final void setPadding(int t, int r, int b, int l) {
		// All four sides are checked before any is written, so a rejected call leaves the padding
		// unchanged.
		if (t < 0 || r < 0 || b < 0 || l < 0) {
			throw new IllegalArgumentException("padding cannot be negative");
		}
		// t goes to slot 0, r to 2, b to 1 and l to 3, matching the side order top, bottom, right,
		// left.
		padding[0] = t;
		padding[2] = r;
		padding[1] = b;
		padding[3] = l;
		dirtyFlags |= 0x100;
		this.notifyChanged("padding");
	}

	public final void setPaddingAt(int orientation, int paddingPixels) {
		setPaddingAt(orientation, paddingPixels, false);
	}

	public final void setMargin(int t, int r, int b, int l) {
		if (t < 0 || r < 0 || b < 0 || l < 0) {
			throw new IllegalArgumentException("margin cannot be negative");
		}
		margin[0] = t;
		margin[2] = r;
		margin[1] = b;
		margin[3] = l;
		dirtyFlags |= 0x200;
		this.notifyChanged("margin");
	}

	/** Sets the margin at the given orientation
	 * @param orientation the side: 0 top, 1 bottom, 2 right, 3 left
	 * @param marginPixels margin in pixels
	 */
	public final void setMarginAt(int orientation, int marginPixels) {
		this.setMarginAt(orientation, marginPixels, false);
	}

	/** Returns the padding from the style object
	 * 
	 * @param orientation form orientation
	 * @return padding of that orientation
	 */
	public final int getPadding(int orientation) {
		// An orientation outside 0 to 3 throws IllegalArgumentException instead of an array index
		// error.
		if( orientation >= 0 && orientation <= 3 ) {
			return padding[orientation];
		}
		throw new IllegalArgumentException("wrong orientation " + orientation);
	}


	public final int getMargin(int orientation) {
		if( orientation >= 0 && orientation <= 3 ) {
			return margin[orientation];
		}
		throw new IllegalArgumentException("wrong orientation " + orientation);
	}


	public final void setFgColor(int fgColor, boolean ignoreDirty) {
		this.fgColor = fgColor;
		// With ignoreDirty true the value changes, but copyFrom still treats it as unset and may
		// overwrite it later.
		if( ignoreDirty == false ) {
			dirtyFlags |= 0x1;
		}
		this.notifyChanged("fgColor");
	}
	public final void setBgColor(int bgColor, boolean ignoreDirty) {
		this.bgColor = bgColor;
		if( ignoreDirty == false ) {
			dirtyFlags |= 0x2;
		}
		this.notifyChanged("bgColor");
	}
	public final void setBgImage(Bitmap image, boolean ignoreDirty) {
		this.bgImage = image;
		if( ignoreDirty == false ) {
			dirtyFlags |= 0x20;
		}
		this.notifyChanged("bgImage");
	}

	final void setGradientValues(Object[] values) {
		// Stores the given array itself with no dirty bit and no notification; copyFrom's gradient
		// writes then go into that same array.
		gradientValues = values;
	}
	
	private Object[] ensureGradientValues() {
		if(gradientValues == null) {
			// Defaults are white, black, 0.5 and 0.5; both positions share one immutable Float.
			Float gPos = new Float(0.5f);
			Object[] ref = { new Integer(0xffffff), new Integer(0x000000), gPos, gPos };
			gradientValues = ref;
		}
		return gradientValues;
	}


	public final void setFont(Font2 font, boolean ignoreDirty) {
		this.font = font;
		if( ignoreDirty == false ) {
			dirtyFlags |= 0x10;
		}
		this.notifyChanged("font");
	}
	public final void setTransparency(int transparency, boolean ignoreDirty) {
		// Accepts 0 to 255; the cast then stores 200 as -56.
		if( transparency < 0 || transparency > 0xff ) {
			throw new IllegalArgumentException("valid values are between 0-" + 0xff);
		}
		this.transparency = (byte)transparency;
		if( ignoreDirty == false ) {
			dirtyFlags |= 0x80;
		}
		this.notifyChanged("transparency");
	}
	
	public final void setPaddingAt(int orientation, int paddingPixels, boolean ignoreDirty) {
		// The orientation is checked before the value, so a bad side throws first.
		if( orientation < 0 || orientation > 3 ) {
			throw new IllegalArgumentException("wrong orientation " + orientation);
		}
		if (paddingPixels < 0) {
			throw new IllegalArgumentException("padding cannot be negative");
		}
		padding[orientation] = paddingPixels;
		if( ignoreDirty == false ) {
			dirtyFlags |= 0x100;
		}
		this.notifyChanged("padding");
	}
	
	
	/** Sets the margin at the given orientation
	 * @param marginPixels
	 */
	public final void setMarginAt(int orientation, int marginPixels, boolean ignoreDirty) {
		if( orientation < 0 || orientation > 3 ) {
			throw new IllegalArgumentException("wrong orientation " + orientation);
		}
		if (marginPixels < 0) {
			throw new IllegalArgumentException("margin cannot be negative");
		}
		
		margin[orientation] = marginPixels;
		if( ignoreDirty == false ) {
			dirtyFlags |= 0x200;
		}
		this.notifyChanged("margin");
	}

	private void notifyChanged(String fieldName) {
		if(listeners == null) {
			return;
		}
		// Passes the field name and this style to every registered listener.
		listeners.fireStyleChanged(fieldName, this);
	}


	public final void addListener(StyleListener o) {
		if(listeners == null) {
			listeners = new EventDispatcher();
		}
		listeners.addListener(o);
	}

	public final void removeListener(StyleListener o) {
		if(listeners == null) {
			return;
		}
		listeners.removeListener(o);
	}
	
	final void reset() {
		// Clears only the bits; property values and listeners stay.
		dirtyFlags = 0;
	}
	
	
	public final void setBorder(Border border) {
		this.border = border;
		// This form always marks the border as set.
		dirtyFlags |= 0x400;
		this.notifyChanged("border");
	}
	
	
	public final void setBorder(Border border, boolean ignoreDirty) {
		this.border = border;
		if(ignoreDirty == false) {
			dirtyFlags |= 0x400;
		}
		this.notifyChanged("border");
	}
	

	public final Border getBorder() {
		return border;
	}
	
	public final BackgroundPainter getBgPainter() {
		return bgPainter;
	}
	
	
	/**
	 * The painter is not tracked in dirtyFlags and is copied neither by copyFrom nor by the copy
	 * constructor.
	 */
	public final void setBgPainter(BackgroundPainter bgPainter) {
		this.bgPainter = bgPainter;
	}
	/** returns the dirty flags of the given style
	 * @return flags
	 */
	static short getFlags(Style source) {
		return source.dirtyFlags;
	}
	/**
	 * The method can be used to disable the Style API at runtime
	 */
	public static void setEnabled(boolean enabled) {
		// One flag for all styles; the code here only stores it and returns it from isEnabled.
		Style.enabled = enabled;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}



	/**
	 * Registers one shared StyleChangeListener on both styles.
	 * @param linker
	 * @param linkee
	 */
	public static void link(Style linker, Style linkee) {
		// Each style passes itself to fireStyleChanged, so the shared listener receives the style
		// that changed.
		StyleChangeListener l = new StyleChangeListener(linker, linkee);
		linker.addListener(l);
		linkee.addListener(l);
	}
}
