/*
 * Stand-in for the device library "XmlFramerParserSIP" (codec.xml.NativeXmlFramerParser): the device's
 * native XML framer. The Java code only calls its shutdown (when the XML framer parser module
 * unloads); init and shutdown hold no state here. parse is not called by the code and is not served.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_codec_xml_NativeXmlFramerParser_init(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_codec_xml_NativeXmlFramerParser_shutdown(JNIEnv *env, jclass cls)
{
}
