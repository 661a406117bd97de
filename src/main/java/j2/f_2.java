package j2;

/**
 * CustomThemeDiff (the custom themes a settings import adds, changes and removes) under its compiled-form name j2.f_2,
 * as the import review's compiled code passes it to DiffDialogComponents.DiffList. CustomThemeDiff implements it, so
 * one object serves both names.
 */
public interface f_2 {
}
