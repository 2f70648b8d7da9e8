/*
 * Holds an optional flag, text, number and normalized text, plus a Source tag and two error
 * handlers. The of() factory hands out shared constants when only a flag or nothing is given.
 * Otherwise it and the with* methods build new instances that copy every part except the one being
 * replaced. The Source is transient, so it is lost when the object is serialized.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import values.Value;
import errors.CoroutineErrorHandler;
import java.io.Serializable;

public class ChoiceValue implements Serializable {

	/**
	 * Pairs a value with whether the user supplied it.
	 */
	public static final class Source {
		public final Value value;
		public final boolean fromUser;

		protected Source(Value value, boolean fromUser) {
			this.value = value;
			this.fromUser = fromUser;
		}

		public static Source ofUser(Value value) {
			return new Source(value, true);
		}
		public static Source ofSystem(Value value) {
			return new Source(value, false);
		}
		public static Source ofDefault(Value value) {
			// Builds exactly what ofSystem builds, so a Source cannot tell a default from a system
			// value.
			return new Source(value, false);
		}
	}

	@Nullable
	protected final Boolean flag;
	@Nullable
	protected final String text;
	@Nullable
	protected final Integer number;
	@Nullable
	protected final String normalizedText;
	/**
	 * Transient: after deserialization this is null even if it was set before.
	 */
	@Nullable
	protected final transient Source meta;
	@Nullable
	protected CoroutineErrorHandler first;
	@Nullable
	protected CoroutineErrorHandler second;

	protected ChoiceValue(
		   @Nullable Boolean flag,
		   @Nullable String text,
		   @Nullable Integer number,
		   @Nullable String normalizedText,
		   @Nullable Source meta,
			@Nullable CoroutineErrorHandler first,
			@Nullable CoroutineErrorHandler second
	) {
		this.flag = flag;
		this.text = text;
		this.number = number;
		// An empty normalized text is stored as null, so "" and null behave the same in of() and
		// in later copies.
		this.normalizedText = normalizedText == null || normalizedText.isEmpty()? null : normalizedText;
		this.meta = meta;
		this.first = first;
		this.second = second;
	}

	@SuppressWarnings("PointlessBooleanExpression")
	public static ChoiceValue of(
		@Nullable Boolean flag,
		@Nullable String text,
		@Nullable Integer number,
		@Nullable String normalizedText
	) {
		// Any of text, number or normalized text being present forces a new instance. For example,
		// of(true, null, 3, null) is not TRUE_VALUE.
		if (text != null || number != null || normalizedText != null) {
			return new ChoiceValue(flag, text, number, normalizedText, null, null, null);
		}
		else {
			if (flag == null) {
				return ChoiceValue.EMPTY_VALUE;
			}
			else {
				// When only the flag is given, the shared constants are returned, so of(true,
				// null, null, null) == TRUE_VALUE by reference.
				return flag == true? TRUE_VALUE : FALSE_VALUE;
			}
		}
	}
	@NonNull public static final ChoiceValue TRUE_VALUE = new ChoiceValue(true, null, null, null, null, null, null);
	@NonNull public static final ChoiceValue FALSE_VALUE = new ChoiceValue(false, null, null, null, null, null, null);
	@NonNull public static final ChoiceValue EMPTY_VALUE = new ChoiceValue(null, null, null, null, null, null, null);


	public @Nullable CoroutineErrorHandler getSecond() {
		return second;
	}
	@Nullable
	public Integer getNumber() {
		return number;
	}
	@Nullable
	public Source getMeta() {
		return meta;
	}
	@Nullable
	public CoroutineErrorHandler getFirst() {
		return first;
	}
	public boolean hasNumber() {
		return number != null;
	}
	public boolean isFlagged() {
		// A null flag counts as not flagged.
		return flag != null && flag == true;
	}

	/**
	 * Copies every other field, including meta and both handlers, into a new instance; the shared
	 * constants are never modified.
	 */
	public ChoiceValue withText(String text) {
		return new ChoiceValue(flag, text, number, normalizedText, meta, first, second);
	}

	public ChoiceValue withMeta(Source meta) {
		return new ChoiceValue(flag, text, number, normalizedText, meta, first, second);
	}

	public  ChoiceValue withFirstAndSecond(CoroutineErrorHandler first, CoroutineErrorHandler second) {
		return new ChoiceValue(flag, text, number, normalizedText, meta, first, second);
	}
}
