package cip.io;

import cip.props.IntegerProperty;

/**
 * Integer property holding a DSCP (IP type-of-service code point) value of the device's sockets.
 */
public class DscpProperty extends IntegerProperty {

    public DscpProperty() {
        super();
    }

    public DscpProperty(int value) {
        super(value);
    }
}
