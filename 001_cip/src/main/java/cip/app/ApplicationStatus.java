package cip.app;

/**
 * Application status object with status information (text) constants.
 */
public class ApplicationStatus {
  /**
   * A fixed set of instances through the private constructor; toString returns the status text.
   */
  private String text;

  /** Application inactive (no URI port specified) */
  public static final ApplicationStatus URI_INACTIVE = new ApplicationStatus ( "URI INACTIVE" );
  
  /** Application inactive (no EXIT port specified) */
  public static final ApplicationStatus EXIT_INACTIVE = new ApplicationStatus ( "EXIT INACTIVE" );

  /** Application inactive (no APPLICATION KEY available) */
  public static final ApplicationStatus APPLICATIONKEY_INACTIVE = new ApplicationStatus ( "APPLICATIONKEY INACTIVE" );

  /** Application active (but feature inactive) */
  public static final ApplicationStatus FEATURE_INACTIVE = new ApplicationStatus ( "FEATURE INACTIVE" );
  
  /** Application active */
  public static final ApplicationStatus ACTIVE =  new ApplicationStatus ( "ACTIVE" );
  
  /**
   * Initializing constructor
   * @param text the status text
   */
  private ApplicationStatus ( String text )
  {
    this.text = text;
  }

  /**
   * to string method
   */
  @Override
  public String toString ()
  {
    return text;
  }
}
