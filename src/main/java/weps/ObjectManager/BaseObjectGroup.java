package weps.ObjectManager;

/**
 * One group of objects shown in a tree tab; edit operations default to doing nothing.
 */
public abstract class BaseObjectGroup {
  abstract public String[] getCategoryList();
  abstract public int      getCategoryNum();

  abstract public String[] getObjectList(int category, String projectName);

  public void  copyObject  (String tree) {}
  public void  cutObject   (String tree) {}
  public void  pastObject  (String tree) {}
  public void  deleteObject(String tree) {}
  public void  renameObject(String tree, String newNAme) {}
}
