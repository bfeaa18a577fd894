package unnamed;

/*
		Radio buttons are buttons with toggle capabilities,
		they can be placed in a SelectionGroup.
	*/

public final class RadioButton extends Button {

	private boolean selected = false;
	private SelectionGroup group;

	/**
	 * Creates a new instance of RadioButton
	 */
	public RadioButton(String text) {
		this(text, (Bitmap) null);
	}

	/**
	 * Creates a new instance of RadioButton
	 */
	public RadioButton() {
		this("");
	}

	private RadioButton(String text, Bitmap icon) {
		super(text, null);
	}
	
	public final String toString() {
		return "Radio Button " + getText();
	}
	
	protected final String getTypeName(){
		return "RadioButton";
	}
	
	/**
	 * The width left for text is the button's width minus the indicator and the gap beside it.
	 */
	final int getAvailableWidth(){
		LookAndFeel lookAndFeel = UiContext.getInstance().getLookAndFeel();
		if(lookAndFeel instanceof HardwareLookAndFeel){
			HardwareLookAndFeel hwLib = (HardwareLookAndFeel)lookAndFeel;
			Object[] drawables = null;
			if(null != drawables){
				return super.getAvailableWidth() - ((Bitmap) drawables[selected ? 1 : 0]).getWidth();
			}
		}
		return super.getAvailableWidth() - (getIndicatorWidth() + getIndicatorGap());
	}
	
	
	public final boolean isSelected(){
		return selected;
	}
	
	/**
	 * Changes only this button and repaints it. Unlike setSelected, it does not call the group.
	 */
	final void setSelectedInternal(boolean b){
		this.selected = b;
		repaint();
	}
	
	/**
	 * group.select(this) runs whatever the value of b.
	 */
	public final void setSelected(boolean b){
		setSelectedInternal(b);
		if(group != null){
			group.select(this);
		}
	}
	
	/**
	 * Gaining focus selects the button, so moving focus through a group changes the choice.
	 */
	final void onFocusGained(){
		if(!this.selected){
			setSelected(true);
		}
		super.onFocusGained();
	}
	


	public final void dispatch(Graphics2 g) {

		UiContext.getInstance().getLookAndFeel().paint(g, this);
	}

	protected final Size createRenderer() {
		return UiContext.getInstance().getLookAndFeel().getPreferredSize(this);
	}
	
	final void setGroup(SelectionGroup group){
		this.group = group;
	}

	/**
	 * The group is told before the detach runs.
	 */
	final void onDetach() {
        if (group != null) {
            group.select(this);
        }
		super.onDetach();
	}
}
