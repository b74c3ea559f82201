package weps;

/**
 * Access to the run file data as an array of strings. No caller goes through this type.
 */
public interface AccStrArr {
}
