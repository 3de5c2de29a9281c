/*
 * Immutable subtitle cue that holds either text or a bitmap plus layout values, is built through
 * Builder and is written to a Bundle by toBundle. The static block derives one short string key
 * per field from its index, and toBundle stores each field under its key. equals and hashCode
 * cover all seventeen fields, and equals compares bitmaps by pixel content rather than identity.
 */
package app.subtitle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import common.Bundleable;
import common.BundleableCreator;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import java.util.Arrays;

public final class Cue implements Bundleable
{
	public static final String lineKey;
	public static final String lineTypeKey;
	public static final String lineAnchorKey;
	public static final String textSizeTypeKey;
	public static final String textSizeKey;
	public static final String multiRowAlignmentKey;
	public final Layout.Alignment multiRowAlignment;
	/**
	 * Non-null exactly when text is null.
	 */
	public final Bitmap bitmap;
	public final float line;
	public final int lineType;
	public final int lineAnchor;
	public final float bitmapHeight;
	public final int positionAnchor;
	public final float size;
	public final float textSize;
	public final boolean windowColorSet;
	public final int windowColor;
	public final int verticalType;
	public final float position;
	public final int textSizeType;
	public final float shearDegrees;
	public static final String bitmapKey;
	public static final String textKey;
	public static final String textAlignmentKey;
	/**
	 * Null exactly when bitmap is set; otherwise it is a SpannedString if the input had spans, or
	 * a plain String.
	 */
	public final CharSequence text;
	public final Layout.Alignment textAlignment;

	/**
	 * Mutable holder for every Cue field. It has no setters, so fields are set directly, and
	 * build() passes them all to the constructor.
	 */
	public static final class Builder
	{
		public int lineType;
		public int lineAnchor;
		public float position;
		public int positionAnchor;
		public int textSizeType;
		public float textSize;
		public float size;
		public float bitmapHeight;
		public boolean windowColorSet;
		public int windowColor;
		public int verticalType;
		public float shearDegrees;
		public CharSequence text;
		public float line;
		public Bitmap bitmap;
		public Layout.Alignment textAlignment;
		public Layout.Alignment multiRowAlignment;

		public Builder()
		{
			text = null;
			bitmap = null;
			textAlignment = null;
			multiRowAlignment = null;
			// Float fields start at -Float.MAX_VALUE and int type fields at Integer.MIN_VALUE, the
			// smallest values of their types. Text and bitmap start null, so build() throws unless
			// one of them is set first.
			line = -3.4028235E38f;
			lineType = Integer.MIN_VALUE;
			lineAnchor = Integer.MIN_VALUE;
			position = -3.4028235E38f;
			positionAnchor = Integer.MIN_VALUE;
			textSizeType = Integer.MIN_VALUE;
			textSize = -3.4028235E38f;
			size = -3.4028235E38f;
			bitmapHeight = -3.4028235E38f;
			windowColorSet = false;
			// The window color defaults to opaque black while windowColorSet stays false.
			windowColor = android.graphics.Color.BLACK;
			verticalType = Integer.MIN_VALUE;
			shearDegrees = -3.4028235E38f;
		}

		public Cue build()
		{
			// Argument order must match the constructor's seventeen parameters; several share a
			// type, so a swap would still compile.
			return new Cue(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
		}
	}

	static
	{
		final Builder builder;

		builder = new Builder();

		builder.text = "";
		builder.build();
		// Keys come from each field's index in base 36, so indices 0 to 9 give "0" to "9" and 10
		// to 16 give "a" to "g". The key fields declared further down are also assigned here.
		textKey = Util.intToStringMaxRadix(0);
		textAlignmentKey = Util.intToStringMaxRadix(1);
		multiRowAlignmentKey = Util.intToStringMaxRadix(2);
		bitmapKey = Util.intToStringMaxRadix(3);
		lineKey = Util.intToStringMaxRadix(4);
		lineTypeKey = Util.intToStringMaxRadix(5);
		lineAnchorKey = Util.intToStringMaxRadix(6);
		positionKey = Util.intToStringMaxRadix(7);
		positionAnchorKey = Util.intToStringMaxRadix(8);
		textSizeTypeKey = Util.intToStringMaxRadix(9);
		textSizeKey = Util.intToStringMaxRadix(10);
		sizeKey = Util.intToStringMaxRadix(11);
		bitmapHeightKey = Util.intToStringMaxRadix(12);
		windowColorKey = Util.intToStringMaxRadix(13);
		windowColorSetKey = Util.intToStringMaxRadix(14);
		verticalTypeKey = Util.intToStringMaxRadix(15);
		shearDegreesKey = Util.intToStringMaxRadix(16);
		bundleCreator = new BundleableCreator(17);
	}

	public static final String bitmapHeightKey;
	public static final String windowColorKey;
	public static final String windowColorSetKey;
	public static final String verticalTypeKey;
	public static final String positionKey;
	public static final String positionAnchorKey;
	public static final String sizeKey;
	public static final String shearDegreesKey;
	public static final BundleableCreator bundleCreator;

	public Cue(final CharSequence text, final Layout.Alignment textAlignment, final Layout.Alignment multiRowAlignment, final Bitmap bitmap, final float line, final int lineType, final int lineAnchor, final float position, final int positionAnchor, final int textSizeType, final float textSize, final float size, final float bitmapHeight, final boolean windowColorSet, final int windowColor, final int verticalType, final float shearDegrees)
	{
		// Exactly one of text and bitmap must be non-null. If both are null, bitmap.getClass()
		// throws NullPointerException; if both are set, checkArgument fails with
		// IllegalArgumentException.
		if (text == null)
		{
			bitmap.getClass();
		}
		else
		{
			Assertions.checkArgument(bitmap == null);
		}
		// Spanned input keeps its styling as a SpannedString, and any other non-null CharSequence
		// becomes a String snapshot, so later edits to a mutable source cannot change the cue.
		if (text instanceof Spanned)
		{
			this.text = SpannedString.valueOf(text);
		}
		else
		{
			if (text != null)
			{
				this.text = text.toString();
			}
			else
			{
				this.text = null;
			}
		}
		this.textAlignment = textAlignment;
		this.multiRowAlignment = multiRowAlignment;
		this.bitmap = bitmap;
		this.line = line;
		this.lineType = lineType;
		this.lineAnchor = lineAnchor;
		this.bitmapHeight = bitmapHeight;
		this.positionAnchor = positionAnchor;
		this.size = size;
		this.textSize = textSize;
		this.windowColorSet = windowColorSet;
		this.windowColor = windowColor;
		this.verticalType = verticalType;
		this.position = position;
		this.textSizeType = textSizeType;
		this.shearDegrees = shearDegrees;
		return;
	}

	@Override
	public final boolean equals(final Object object)
	{
		final boolean equal;

		equal = true;
		// The same reference returns true at once, and null or another class gives false.
		if (this == object)
		{
			return true;
		}
		else if (object != null)
		{
			if (Cue.class == object.getClass())
			{
				final Cue other;

				other = (Cue) object;
				// TextUtils.equals compares text by characters and treats two nulls as equal. The
				// alignments are enum values, so == is enough.
				if (TextUtils.equals(this.text, other.text) && this.textAlignment == other.textAlignment && this.multiRowAlignment == other.multiRowAlignment)
				{
					final Bitmap thisBitmap;

					thisBitmap = this.bitmap;
					// Bitmaps match when both are null or Bitmap.sameAs reports the same
					// dimensions, config and pixels; one null and one set makes the cues unequal.
					if (thisBitmap == null)
					{
						if (other.bitmap != null)
						{
							return false;
						}
					}
					else
					{
						final Bitmap otherBitmap;

						otherBitmap = other.bitmap;
						if (otherBitmap != null)
						{
							if (!thisBitmap.sameAs(otherBitmap))
							{
								return false;
							}
						}
						else
						{
							return false;
						}
					}
					// The remaining thirteen layout fields must all match exactly.
					if (this.line == other.line && this.lineType == other.lineType && this.lineAnchor == other.lineAnchor && this.bitmapHeight == other.bitmapHeight && this.positionAnchor == other.positionAnchor && this.size == other.size && this.textSize == other.textSize && this.windowColorSet == other.windowColorSet && this.windowColor == other.windowColor && this.verticalType == other.verticalType && this.position == other.position && this.textSizeType == other.textSizeType && this.shearDegrees == other.shearDegrees)
					{
						return equal;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	public final int hashCode()
	{
		final Object[] objects;

		// Arrays.hashCode boxes each field; the slot order need not match the constructor's, but
		// it must stay fixed.
		objects = new Object[17];

		objects[0] = this.text;
		objects[1] = this.textAlignment;
		objects[2] = this.multiRowAlignment;
		objects[3] = this.bitmap;
		objects[4] = this.line;
		objects[5] = this.lineType;
		objects[6] = this.lineAnchor;
		objects[7] = this.position;
		objects[8] = this.positionAnchor;
		objects[9] = this.size;
		objects[10] = this.bitmapHeight;
		objects[11] = this.windowColorSet;
		objects[12] = this.windowColor;
		objects[13] = this.textSizeType;
		objects[14] = this.textSize;
		objects[15] = this.verticalType;
		objects[16] = this.shearDegrees;
		return Arrays.hashCode(objects);
	}

	@Override
	public final Bundle toBundle()
	{
		final Bundle bundle;

		// Every field is written, including the Builder's starting values. Text goes in as a
		// CharSequence, the alignments as Serializable enums and the bitmap as a Parcelable.
		bundle = new Bundle();
		bundle.putCharSequence(textKey, this.text);
		bundle.putSerializable(textAlignmentKey, this.textAlignment);
		bundle.putSerializable(multiRowAlignmentKey, this.multiRowAlignment);
		bundle.putParcelable(bitmapKey, this.bitmap);
		bundle.putFloat(lineKey, this.line);
		bundle.putInt(lineTypeKey, this.lineType);
		bundle.putInt(lineAnchorKey, this.lineAnchor);
		bundle.putFloat(positionKey, this.position);
		bundle.putInt(positionAnchorKey, this.positionAnchor);
		bundle.putInt(textSizeTypeKey, this.textSizeType);
		bundle.putFloat(textSizeKey, this.textSize);
		bundle.putFloat(sizeKey, this.size);
		bundle.putFloat(bitmapHeightKey, this.bitmapHeight);
		bundle.putBoolean(windowColorSetKey, this.windowColorSet);
		bundle.putInt(windowColorKey, this.windowColor);
		bundle.putInt(verticalTypeKey, this.verticalType);
		bundle.putFloat(shearDegreesKey, this.shearDegrees);
		return bundle;
	}
}
