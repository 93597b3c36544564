/*
 * Holds the two map-field schemas. The full one is loaded by reflection and is null if that class
 * cannot be found or built; the lite one always exists.
 */
package app.core;

public final class ProtoSchemas {

	public static final MapSchema FULL_SCHEMA;

	static {
		MapSchema schema;
		try {
			schema = (MapSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			schema = null;
		}
		FULL_SCHEMA = schema;
	}

	public static final MapSchema LITE_SCHEMA = new LiteMapSchema();
}
