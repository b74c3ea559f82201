package weps;

/**
 * HelpTextSupport objects are notified of changes in their help text.
 *
 */
public interface HelpTextSupport {

    /**
     * Notifies the listener that its help text has changed.
     *
     * @param newHelpText The new help text.
     */
    public void setHelp(String newHelpText);
}
