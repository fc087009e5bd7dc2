/*
 * Schema item that builds child element objects by reflection. It stores the element class with
 * its occurrence bounds. When a node is needed, it looks up a public constructor taking either a
 * NodePath or a NodePath plus an XmlValue, and invokes it.
 */
package codec.xml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class XmlClassElement extends XmlSpanItem
{
   // Constructor args

   private static final Class[] SIMPLE_ARGS =
      new Class[] {NodePath.class};

   /**
    * Constructor signature used by create; the element class must declare a public (NodePath,
    * XmlValue) constructor for that path to work.
    */
   private static final Class[] CONTEXT_ARGS =
      new Class[] {NodePath.class, XmlValue.class};

   private final Class elementClass;


   public XmlClassElement(String name, Class elementClass, int lowerBound, int upperBound)
   {
      this(new XmlName(name), elementClass, lowerBound, upperBound);
   }

   public XmlClassElement(XmlName name, Class elementClass, int lowerBound, int upperBound)
   {
      super(name, lowerBound, upperBound);
      this.elementClass = elementClass;
   }

   /**
    * Creates an element of the configured class from a node path.
    */

   @Override
   public XmlElement2 toRenderable(NodePath path)
   {
      // Any failure, including a missing public NodePath constructor or an exception thrown inside
      // it, is logged and then rethrown as a RuntimeException that carries only the message.
      try
      {
         Constructor c = elementClass.getConstructor(SIMPLE_ARGS);
         Object[] args = {path};
         return (XmlElement2) c.newInstance( args );
      }
      catch (Exception e)
      {
         XmlLog.logger.logError(this.getClass().getName(), " ", e.toString());
         XmlLog.logger.log(e);
         throw new RuntimeException(e.getMessage());
      }
   }

   /**
    * Creates an element of the configured class from a node path and a value.
    */

   public XmlElement2 create(NodePath path, XmlValue value)
   {
      // Only the four reflection exceptions are caught; each is rethrown as a RuntimeException
      // with its message, and nothing is logged on this path.
      try
      {
         Constructor c = elementClass.getConstructor(CONTEXT_ARGS);
         Object[] args = {path, value};
         return (XmlElement2) c.newInstance( args );
      }
      catch(InstantiationException ee)
      {
         throw new RuntimeException(ee.getMessage());
      }
      catch(IllegalAccessException ee)
      {
         throw new RuntimeException(ee.getMessage());
      }
      catch(NoSuchMethodException ee)
      {
         throw new RuntimeException(ee.getMessage());
      }
      catch(InvocationTargetException ee)
      {
         throw new RuntimeException(ee.getMessage());
      }
   }

   @Override
   protected String getDescription()
   {
      return null;
   }
}
