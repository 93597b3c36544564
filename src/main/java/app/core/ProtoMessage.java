package app.core;

/**
 * A lite protocol buffer message with a name, count, boolean options and a nested settings
 * message. Presence bits in bitField0 record which fields were set: bit 2 for name, bit 32 for
 * settings. dynamicMethod serves the generic runtime: new instances, builders, schema info, the
 * default instance and a lazily created parser.
 */
public final class ProtoMessage extends LiteMessage<ProtoMessage, ProtoMessage.Builder> implements MessageView {
	public static final ProtoMessage DEFAULT_INSTANCE;
	public static volatile MessageParser<ProtoMessage> PARSER;
	public int bitField0;
	public int count;
	public boolean enabled;
	public boolean cached;
	public boolean debug;
	public SettingsMessage settings;

	public String name = "";

	static {
		// The default instance is registered in the shared map when the class loads, before any
		// parser is used.
		DEFAULT_INSTANCE = new ProtoMessage();
		LiteMessage.defaultInstanceMap.put(ProtoMessage.class, DEFAULT_INSTANCE);
	}

	public final void setName(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		// Sets the presence bit, so hasName becomes true even for an empty string.
		this.bitField0 |= 2;
		this.name = name;
	}

	public final boolean hasName() {
		return (this.bitField0 & 2) != 0;
	}

	public final int getCount() {
		return this.count;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Returns the default instance rather than null when settings are unset.
	 */
	public final SettingsMessage getSettings() {
		return this.settings == null ? SettingsMessage.DEFAULT_INSTANCE : this.settings;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final boolean isDebug() {
		return this.debug;
	}

	public final boolean hasSettings() {
		return (this.bitField0 & 32) != 0;
	}

	public final boolean isCached() {
		return this.cached;
	}

	@Override
	public final Object dynamicMethod(int i, Object obj, Object obj2) {
		// The incoming index is first mapped through MethodDispatch.methodIndices, so the case
		// numbers are the mapped values, not the raw argument.
		switch (MethodDispatch.methodIndices[i - 1]) {
			case 1:
				return new ProtoMessage();
			case 2:
				return new Builder(null);
			case 3:
				return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
			case 4:
				return DEFAULT_INSTANCE;
			case 5:
				// Double-checked creation under the class lock, so all callers share one parser.
				MessageParser<ProtoMessage> parser = PARSER;
				if (parser == null) {
					synchronized (ProtoMessage.class) {
						parser = PARSER;
						if (parser == null) {
							parser = new LiteMessage.DefaultParser<>(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}
				return parser;
			case 6:
				return Byte.valueOf((byte) 1);
			case 7:
				return null;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Builder that starts from the default instance. The MethodDispatch argument is ignored.
	 */
	public static final class Builder extends LiteMessage.BaseBuilder<ProtoMessage, Builder> implements MessageView {
		public Builder() {
			super(DEFAULT_INSTANCE);
		}

		public Builder(MethodDispatch dispatch) {
			this();
		}
	}
}
