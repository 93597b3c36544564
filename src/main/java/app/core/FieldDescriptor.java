package app.core;

/**
 * Describes a message field: whether it is required, its kind and its field number.
 */
public interface FieldDescriptor {
	boolean isRequired();

	FieldKind getFieldType();

	int getNumber();
}
