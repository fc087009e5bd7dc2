/*
 * Holds no members, and its private constructor keeps it from being instantiated.
 */
package cip.g3.userio;

final class NativeCallServicesValues
    {
    private NativeCallServicesValues()
        {
        }
    }
