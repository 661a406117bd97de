// Stand-in for an outside class under its shortened compiled-form name Na.a_2, known to the project's files only as
// the value type of the backup panel's content map (Map<BackupCategory, Na.a_2>, ThemedContentLambda's themeMap);
// no member of it is called.
package Na

open class a_2
