// Stand-in for the Facebook SDK's GameRequestContent (stubs/): only the members this project calls.
package com.facebook.share.model;

/**
 * A game request (invite) with its title and message.
 */
public final class GameRequestContent {
	private final String message;
	private final String title;

	private GameRequestContent(Builder builder) {
		this.message = builder.message;
		this.title = builder.title;
	}

	public static final class Builder {
		private String message;
		private String title;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
