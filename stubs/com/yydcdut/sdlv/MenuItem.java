// Stand-in for the SlideAndDragListView library's MenuItem (com.yydcdut.sdlv, not served by any registry): written from this app's calls.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

/** One button of a row menu: width in pixels, text size in sp; direction -1 puts it at the right end, 1 at the left. */
public class MenuItem {

	public final int width;
	public final Drawable background;
	public final String text;
	public final int textColor;
	public final int textSize;
	public final int direction;

	private MenuItem(Builder builder) {
		width = builder.width;
		background = builder.background;
		text = builder.text;
		textColor = builder.textColor;
		textSize = builder.textSize;
		direction = builder.direction;
	}

	public static class Builder {
		private int width;
		private Drawable background;
		private String text;
		private int textColor;
		private int textSize;
		private int direction;

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builder setBackground(Drawable background) {
			this.background = background;
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public Builder setTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		public Builder setDirection(int direction) {
			this.direction = direction;
			return this;
		}

		public MenuItem build() {
			return new MenuItem(this);
		}
	}
}
