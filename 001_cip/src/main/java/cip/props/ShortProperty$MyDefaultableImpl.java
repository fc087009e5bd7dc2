package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Reads and writes a short property's default value in the same two-byte form as its persistent
 * value.
 */
public final class ShortProperty$MyDefaultableImpl extends Property$DefaultableImpl
{

    /**
     * Keeps its own typed reference to the owning property alongside the one given to the base
     * class.
     */
    final ShortProperty owner7;


    public ShortProperty$MyDefaultableImpl( ShortProperty shortProperty )
    {
        super(shortProperty);
        owner7 = shortProperty;
    }

	/**
 	 * Read the persistent data from a data input-derived channel.
	 */
    @Override
    public void readDefaultValue(DataInput in) throws IOException {
        // Reads the default as a two-byte short, matching writeDefaultValue.
        setDefaultValue( new Short(in.readShort()) );
    }


	/**
	 * Write the persistent data to a data output-derived channel.
	 */
    @Override
    public void writeDefaultValue(DataOutput out) throws IOException {
        // Throws ClassCastException if the default value is not a Short.
        out.writeShort(  ((Short)getDefaultValue()).shortValue() );
    }



}
