/*
 * A title bar built on RelativeLayout. It inflates its own children (back, title, spare and menu
 * buttons, a divider and a top spacer) and passes each button click first to an optional
 * whole-toolbar listener, then to that button's own listener. Content is set directly through
 * setTitle and setDivider, or in one go through bindValue with a Builder filled by a staged chain:
 * TitleBuilder, then MenuBuilder, then SpareBuilder, then BackBuilder. The height field starts at
 * the minimum toolbar height, resizeHeight recomputes it, and onFinishInflate applies it as layout
 * params.
 */
package abs.view;

import abs.kit.KitCheck;
import abs.kit.KitSystem;
import abs.ui.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Toolbar extends RelativeLayout implements View.OnClickListener {
	private Button        toolbarBack, toolbarMenu, toolbarSpare;
	private TextView      toolbarTitle;
	/**
	 * Custom title view, child index 0 while non-null; the text title is hidden for as long as it
	 * exists.
	 */
	private View          toolbarCustom;
	private View          toolbarDivider;
	/**
	 * Top spacer, shown only after resizeHeight(true) and sized there to at least the status bar
	 * height.
	 */
	private View          space;
	/**
	 * Pixel height last applied to the layout params and returned by height(); it is not a
	 * measured value.
	 */
	private int           height;
	/**
	 * Kept so bindButtonDrawableAndText can read padding dimensions.
	 */
	private Context       context;
	/** 设置全局监听 **/
	private OnClickListener   toolbarClick;
	/** 设置监听 **/
	private OnToolbarBackListener    toolbarBackListener;
	private OnToolbarMenuListener    toolbarMenuListener;
	private OnToolbarSpareListener   toolbarSpareListener;

	public Toolbar(Context context) {
		this(context, null, 0);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Toolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindView(context);
	}
	
	/**
	 * Attaching the inflated layout to this view makes its children direct children of this
	 * RelativeLayout, so findViewById finds them. Every setter uses these fields, so this must run
	 * first, from the constructor. All three buttons report to this object, and onClick sorts the
	 * clicks by id.
	 */
	private void bindView(Context context){
		this.context = context;
		setBackgroundResource(R.drawable.abs_toolbar_background);
		height = getResources().getDimensionPixelSize(R.dimen.abs_toolbar_min_height);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.abs_toolbar, this, true);
		space         = findViewById(R.id.abs_toolbar_space);
		toolbarBack   = findViewById(R.id.abs_toolbar_back);
		toolbarTitle  = findViewById(R.id.abs_toolbar_title);
		toolbarSpare  = findViewById(R.id.abs_toolbar_spare);
		toolbarMenu   = findViewById(R.id.abs_toolbar_menu);
		toolbarDivider = findViewById(R.id.abs_toolbar_divider);
		toolbarBack.setOnClickListener(this);
		toolbarSpare.setOnClickListener(this);
		toolbarMenu.setOnClickListener(this);
	}

	/**
	 * Replaces any layout params from XML with full width and the base height, so an XML height
	 * attribute does not survive inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		setLayoutParams(params);
	}
	
	/**
	 * With system true, the height becomes base height plus spacer height, where the spacer is the
	 * larger of abs_toolbar_space_height and, from KitKat on, the status bar height. Example: base
	 * 48px, space 20px, status bar 24px gives a spacer of 24px and a height of 72px. With false,
	 * the spacer is hidden and the height is the base.
	 */
	public void resizeHeight(boolean system){
		// Reset to the base on every call, so repeated calls do not add the spacer twice.
		height = getResources().getDimensionPixelSize(R.dimen.abs_toolbar_min_height);
		if(system){
			int spaceHeight = getResources().getDimensionPixelSize(R.dimen.abs_toolbar_space_height);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
				// getIdentifier returns 0 when the resource does not exist, hence the positive
				// check.
				if(identifier > 0){
					int statusHeight = getResources().getDimensionPixelSize(identifier);
					// The spacer's params are replaced only when the status bar is taller;
					// otherwise it keeps its inflated size.
					if(statusHeight > spaceHeight){
						spaceHeight = statusHeight;
						space.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight));
					}
				}
			}
			height = height + spaceHeight;
			space.setVisibility(View.VISIBLE);
		} else {
			space.setVisibility(View.GONE);
		}
		// Existing params are reused so their type, chosen by the parent, is kept; they are null
		// before the view has been given params.
		ViewGroup.LayoutParams params = getLayoutParams();
		if(params == null){
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		setLayoutParams(params);
	}
	
	public int height(){
		return height;
	}

	public Button getBackView() {
		return toolbarBack;
	}
	
	public TextView getTitleView() {
		return toolbarTitle;
	}
	
	public Button getSpareView() {
		return toolbarSpare;
	}
	
	public Button getMenuView() {
		return toolbarMenu;
	}
	
	/** 设置标题 **/
	public void setTitle(int resid){
		setTitle(getResources().getString(resid));
	}

	/** 设置标题 **/
	public void setTitle(CharSequence title){
		// Setting text always ends custom-title mode: the custom view is removed and the text view
		// shown again.
		toolbarTitle.setText(title);
		if(toolbarCustom != null){
			toolbarTitle.setVisibility(VISIBLE);
			removeView(toolbarCustom);
			toolbarCustom = null;
		}
	}
	
	/** 设置分隔线 **/
	public void setDivider(Drawable divider){
		toolbarDivider.setBackgroundDrawable(divider);
	}
	
	/** 设置分隔线 **/
	public void setDivider(int resId){
		toolbarDivider.setBackgroundResource(resId);
	}
	
	/** 设置标题视图 **/
	public void setTitle(View titleView){
		// A previous custom view is removed first, so at most one is ever added.
		if(toolbarCustom != null){
			removeView(toolbarCustom);
		}
		toolbarCustom = titleView;
		// INVISIBLE rather than GONE keeps the text view's slot in the layout.
		toolbarTitle.setVisibility(INVISIBLE);
		// A custom view without params takes the title text view's params, and so its placement
		// rules.
		ViewGroup.LayoutParams params = titleView.getLayoutParams() == null? toolbarTitle.getLayoutParams(): titleView.getLayoutParams();
		addView(toolbarCustom, 0, params);
	}
	
	public void bindValue(Builder builder){
		// A custom view wins over text. A missing title becomes "", which also clears any earlier
		// custom title.
		if(builder.titleView != null){
			setTitle(builder.titleView);
		} else {
			setTitle(KitCheck.isEmpty(builder.titleText)? "": builder.titleText);
		}
		// Back, then menu, then spare: the spare case below reads the menu visibility that the
		// menu binding has just set.
		bindButtonDrawableAndText(toolbarBack, builder.backText, builder.backDrawable);
		bindButtonDrawableAndText(toolbarMenu, builder.menuText, builder.menuDrawable);
		bindButtonDrawableAndText(toolbarSpare, builder.spareText, builder.spareDrawable);
	}

	public void bindButtonDrawableAndText(TextView view, CharSequence text, Drawable drawable){
		// Picks one of four states from text and icon presence: neither hides the button
		// (INVISIBLE, still laid out), both gives icon left of text, text only gives text, icon
		// only gives a centred icon.
		boolean isTextEmpty  = KitCheck.isEmpty(text);
		boolean isIconEmpty  = drawable == null? true: false;
		int     leftPadding  = context.getResources().getDimensionPixelOffset(R.dimen.abs_toolbar_button_padding_left);
		int     rightPadding = context.getResources().getDimensionPixelOffset(R.dimen.abs_toolbar_button_padding_right);
		// Spare gets content while the menu is hidden: the menu width drops to 1px, so the hidden
		// menu takes almost no room.
		if(view.getId() == R.id.abs_toolbar_spare && toolbarMenu.getVisibility() == View.INVISIBLE && (!isTextEmpty || !isIconEmpty)){
			RelativeLayout.LayoutParams params = (LayoutParams) toolbarMenu.getLayoutParams();
			params.width = 1;
			toolbarMenu.setLayoutParams(params);
		} else if(view.getId() == R.id.abs_toolbar_menu && !(isTextEmpty && isIconEmpty) && toolbarMenu.getVisibility() == View.INVISIBLE){
			RelativeLayout.LayoutParams params = (LayoutParams) toolbarMenu.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			toolbarMenu.setLayoutParams(params);
		} else if(view.getId() == R.id.abs_toolbar_menu && isTextEmpty && isIconEmpty && toolbarMenu.getVisibility() == View.VISIBLE){
			RelativeLayout.LayoutParams params = (LayoutParams) toolbarMenu.getLayoutParams();
			params.width = 1;
			toolbarMenu.setLayoutParams(params);
		}
		if(isTextEmpty && isIconEmpty){
			view.setVisibility(View.INVISIBLE);
		} else if(!isTextEmpty && !isIconEmpty){
			view.setVisibility(View.VISIBLE);
			// setCompoundDrawables uses the drawable's current bounds, so they are set to its
			// intrinsic size first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			view.setPadding(leftPadding, 0, rightPadding, 0);
			view.setCompoundDrawables(drawable, null, null, null);
			view.setText(text);
		} else if(!isTextEmpty){
			view.setVisibility(View.VISIBLE);
			view.setPadding(leftPadding, 0, rightPadding, 0);
			// Clears any icon left over from an earlier binding of the same button.
			view.setCompoundDrawables(null, null, null, null);
			view.setText(text);
		} else {
			// Icon-only button: padding centres the icon inside the minimum button width. Example:
			// min width 48px, icon 24px gives (48 - 24) / 2 = 12px each side; a wider icon would
			// give a small or negative value, so it is raised to the d10 minimum.
			view.setVisibility(View.VISIBLE);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			int padding  = getResources().getDimensionPixelOffset(R.dimen.abs_toolbar_button_min_width);
			    padding  = (padding - drawable.getIntrinsicWidth()) / 2;
			int minPadding = KitSystem.dimensionPixelSize(R.dimen.d10);
			if(padding < minPadding){
				padding = minPadding;
			}
			view.setPadding(padding, 0, padding, 0);
			view.setCompoundDrawables(drawable, null, null, null);
			// Clears text left over from an earlier binding.
			view.setText(null);
		}
	}
	
	/**
	 * Fires only for the three buttons. The whole-toolbar listener runs first, then the matching
	 * per-button listener, so both can fire for one click; null listeners are skipped.
	 */
	@Override
	public void onClick(View view) {
		if(toolbarClick != null){
			toolbarClick.onClick(view);
		}
		if(view.getId() == R.id.abs_toolbar_back){
			if(toolbarBackListener != null){
				toolbarBackListener.onBackClick();
			}
		} else if(view.getId() == R.id.abs_toolbar_menu){
			if(toolbarMenuListener != null){
				toolbarMenuListener.onMenuClick();
			}
		} else if(view.getId() == R.id.abs_toolbar_spare){
			if(toolbarSpareListener != null){
				toolbarSpareListener.onSpareClick();
			}
		}
	}
	
	/** 设置回退监听 **/
	public void bindToolbarBackListener(OnToolbarBackListener toolbarBackListener){
		this.toolbarBackListener = toolbarBackListener;
	}
	
	/** 设置菜单监听 **/
	public void bindToolbarMenuListener(OnToolbarMenuListener toolbarMenuListener){
		this.toolbarMenuListener = toolbarMenuListener;
	}
	
	/** 设置备用监听 **/
	public void bindToolbarSpareListener(OnToolbarSpareListener toolbarSpareListener){
		this.toolbarSpareListener = toolbarSpareListener;
	}
	
	/** 设置回退,菜单,备用监听 **/
	public void bindToolbarListener(OnToolbarBackListener  toolbarBackListener, 
			                        OnToolbarMenuListener  toolbarMenuListener, 
			                        OnToolbarSpareListener toolbarSpareListener){
		// Any argument may be null to drop that button's listener.
		this.toolbarBackListener   = toolbarBackListener;
		this.toolbarMenuListener   = toolbarMenuListener;
		this.toolbarSpareListener  = toolbarSpareListener;
	}
	
	
	/** 设置Toolbar全局点击监听 **/
	@Override
	public void setOnClickListener(OnClickListener listener){
		// Stored without calling super, so the toolbar itself does not become clickable; this
		// listener is reached only through button clicks in onClick.
		this.toolbarClick = listener;
	}

	public interface OnToolbarBackListener{
		void onBackClick();
	}

	public interface OnToolbarMenuListener{
		void onMenuClick();
	}
	
	public interface OnToolbarSpareListener{
		void onSpareClick();
	}
	
	/** 构建者 **/
	public static class Builder {
		/**
		 * Plain holder written by the staged builders and read field by field in bindValue. Unset
		 * fields stay null, and the matching buttons are then hidden.
		 */
		private CharSequence titleText;
		private View         titleView;
		
		protected CharSequence backText;
		protected Drawable     backDrawable;
		protected CharSequence menuText;
		protected Drawable     menuDrawable;
		protected CharSequence spareText;
		protected Drawable     spareDrawable;
		
		protected Context context;
		
		public Builder(Context context){
			this.context = context;
		}
	}
	
	/** Title构建者 **/
	public static class TitleBuilder {
		/**
		 * Each title overload writes to this shared Builder and wraps it in a new MenuBuilder; if
		 * a view is given, bindValue ignores the text.
		 */
		private Builder builder;
		public TitleBuilder(Context context){
			builder = new Builder(context);
		}
		
		/** 设置标题 **/
		public MenuBuilder title(@NonNull int resId){
			return title(builder.context.getResources().getString(resId));
		}

		/** 设置标题 **/
		public MenuBuilder title(@NonNull CharSequence text){
			builder.titleText = text;
			return new MenuBuilder(builder);
		}
		
		/** 设置标题 **/
	    public MenuBuilder title(@NonNull View custom){
			builder.titleView = custom;
			return new MenuBuilder(builder);
	    }
	}
	
	/** Menu构建者 **/
	public static class MenuBuilder extends BackBuilder {
		/**
		 * Extending BackBuilder lets a chain skip the menu and spare steps and go straight to a
		 * back method or build().
		 */
		protected MenuBuilder(Builder builder){
			super(builder);
		}

		/** 设置菜单标题 **/
		public SpareBuilder menuText(@NonNull int resId){
			return menuText(builder.context.getResources().getString(resId));
		}

		/** 设置菜单标题 **/
		public SpareBuilder menuText(@NonNull CharSequence text){
			return menuButton(text, null);
		}

		/** 设置菜单图标 **/
		public SpareBuilder menuDrawable(@NonNull int resId){
			return menuDrawable(builder.context.getResources().getDrawable(resId));
		}

		/** 设置菜单图标 **/
		public SpareBuilder menuDrawable(@NonNull Drawable drawable){
			return menuButton(null, drawable);
		}

		/** 设置菜单按钮 **/
		public SpareBuilder menuButton(int textResId, int drawableResId){
			// A resource id of 0 means absent, so menuButton(0, icon) gives an icon-only menu.
			CharSequence text     = textResId == 0? null: builder.context.getResources().getString(textResId);
			Drawable     drawable = drawableResId == 0? null: builder.context.getResources().getDrawable(drawableResId);
			return menuButton(text, drawable);
		}

		/** 设置菜单按钮 **/
		public SpareBuilder menuButton(CharSequence menuText, Drawable menuDrawable){
			// Both fields are overwritten, so the text-only and icon-only forms clear the other
			// value.
			builder.menuText = menuText;
			builder.menuDrawable = menuDrawable;
			return new SpareBuilder(builder);
		}

		@Override
		public Builder build() {
			return super.build();
		}
	}
	
	/** Spare构建者 **/
	public static class SpareBuilder extends BackBuilder {
		protected SpareBuilder(Builder builder){
			super(builder);
		}

		/** 设置备用标题 **/
		public BackBuilder spareText(@NonNull int resId){
			return spareText(builder.context.getResources().getString(resId));
		}

		/** 设置备用标题 **/
		public BackBuilder spareText(@NonNull CharSequence text){
			return spareButton(text, null);
		}

		/** 设置备用图标 **/
		public BackBuilder spareDrawable(@NonNull int resId){
			return spareDrawable(builder.context.getResources().getDrawable(resId));
		}

		/** 设置备用图标 **/
		public BackBuilder spareDrawable(@NonNull Drawable drawable){
			return spareButton(null, drawable);
		}

		/** 设置备用按钮 **/
		public BackBuilder spareButton(int textResId, int drawableResId){
			CharSequence text     = textResId == 0? null: builder.context.getResources().getString(textResId);
			Drawable     drawable = drawableResId == 0? null: builder.context.getResources().getDrawable(drawableResId);
			return spareButton(text, drawable);
		}

		/** 设置备用按钮 **/
		public BackBuilder spareButton(CharSequence spareText, Drawable spareDrawable){
			builder.spareText = spareText;
			builder.spareDrawable = spareDrawable;
			// Returns itself typed as BackBuilder, so only back methods or build() can follow.
			return this;
		}

		@Override
		public Builder build() {
			return super.build();
		}
	}
	
	/** Back构建者 **/
	public static class BackBuilder {
		/**
		 * Shares one Builder with the earlier stages; every back method returns it, which ends the
		 * chain.
		 */
		protected Builder builder;
		protected BackBuilder(Builder builder){
			this.builder = builder;
		}

		/** 设置返回标题 **/
		public Builder backText(@NonNull int resId){
			return backText(builder.context.getResources().getString(resId));
		}

		/** 设置返回标题 **/
		public Builder backText(@NonNull CharSequence text){
			// Back text always comes with the default back icon, giving the icon-plus-text state.
			return backButton(text, builder.context.getResources().getDrawable(R.drawable.abs_toolbar_back));
		}

		/** 设置返回图标 **/
		public Builder backDrawable(@NonNull int resId){
			return backDrawable(builder.context.getResources().getDrawable(resId));
		}

		/** 设置返回图标 **/
		public Builder backDrawable(@NonNull Drawable drawable){
			return backButton(null, drawable);
		}

		/** 设置返回按钮 **/
		public Builder backButton(int textResId, int drawableResId){
			CharSequence text     = textResId == 0? null: builder.context.getResources().getString(textResId);
			Drawable     drawable = drawableResId == 0? null: builder.context.getResources().getDrawable(drawableResId);
			return backButton(text, drawable);
		}

		/** 设置返回按钮 **/
		public Builder backButton(CharSequence backText, Drawable backDrawable){
			builder.backText = backText;
			builder.backDrawable = backDrawable;
			return builder;
		}

		/** 设置默认返回按钮 **/
		public Builder build(){
			// Sets the default back icon and null back text, overwriting any earlier back setting.
			// Example: new TitleBuilder(ctx).title("A").menuText("Save").build() gives title A, a
			// text menu, a hidden spare and an icon-only back button.
			return backDrawable(R.drawable.abs_toolbar_back);
		}
	}
}
