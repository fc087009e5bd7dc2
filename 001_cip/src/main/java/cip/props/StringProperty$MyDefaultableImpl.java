package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Reads and writes a string property's default value in UTF form.
 */
public final class StringProperty$MyDefaultableImpl extends Property$DefaultableImpl
 {

    /**
     * Keeps a typed reference to the owning property.
     */
    final StringProperty owner8;


    public StringProperty$MyDefaultableImpl( StringProperty stringProperty )
    {
        // The base class also keeps the owner.
        super(stringProperty);
        owner8 = stringProperty;
    }


   	/**
	 * Read the persistent data from a data input-derived channel.
	 */
    @Override
    public void readDefaultValue(DataInput in) throws IOException {
        // Must match the UTF form used by writeDefaultValue.
        setDefaultValue(new String(in.readUTF()));
    }



	/**
	 * Write the persistent data to a data output-derived channel.
	 */
    @Override
    public void writeDefaultValue(DataOutput out) throws IOException {
        // A null default makes writeUTF throw.
        out.writeUTF((String) getDefaultValue());
    }


 }
