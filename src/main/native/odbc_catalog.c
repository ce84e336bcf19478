/* JNI side of the NativeSqlBridge catalog natives (SQLTables, SQLColumns... SQLGetTypeInfo), registered by
   odbc_catalog_register from JNI_OnLoad. A null Java string is a NULL argument: no filter. */
#include <stdlib.h>
#include "odbcbridge.h"

#define A(p) (SQLCHAR *)(p), (SQLSMALLINT)((p) ? SQL_NTS : 0)

static jshort tables(JNIEnv *env, jclass c, jlong h, jstring cat, jstring sch, jstring tab, jstring typ, jobject cs)
{
    char *a = ob_str(env, cat, cs), *b = ob_str(env, sch, cs), *t = ob_str(env, tab, cs), *y = ob_str(env, typ, cs);
    SQLRETURN rc = SQLTables(H(h), A(a), A(b), A(t), A(y));
    free(a); free(b); free(t); free(y);
    return rc;
}

/* The calls that take catalog, schema, object name and a column pattern. */
#define FOUR(NAME, FN)                                                                                       \
    static jshort NAME(JNIEnv *env, jclass c, jlong h, jstring cat, jstring sch, jstring tab, jstring col,    \
                       jobject cs)                                                                            \
    {                                                                                                         \
        char *a = ob_str(env, cat, cs), *b = ob_str(env, sch, cs), *t = ob_str(env, tab, cs),                 \
             *n = ob_str(env, col, cs);                                                                       \
        SQLRETURN rc = FN(H(h), A(a), A(b), A(t), A(n));                                                      \
        free(a); free(b); free(t); free(n);                                                                   \
        return rc;                                                                                            \
    }
FOUR(columns, SQLColumns)
FOUR(columnPrivileges, SQLColumnPrivileges)
FOUR(procedureColumns, SQLProcedureColumns)

/* The calls that take catalog, schema and object name. */
#define THREE(NAME, FN)                                                                                      \
    static jshort NAME(JNIEnv *env, jclass c, jlong h, jstring cat, jstring sch, jstring tab, jobject cs)     \
    {                                                                                                         \
        char *a = ob_str(env, cat, cs), *b = ob_str(env, sch, cs), *t = ob_str(env, tab, cs);                 \
        SQLRETURN rc = FN(H(h), A(a), A(b), A(t));                                                            \
        free(a); free(b); free(t);                                                                            \
        return rc;                                                                                            \
    }
THREE(primaryKeys, SQLPrimaryKeys)
THREE(tablePrivileges, SQLTablePrivileges)
THREE(procedures, SQLProcedures)

static jshort foreignKeys(JNIEnv *env, jclass c, jlong h, jstring pc, jstring ps, jstring pt, jstring fc, jstring fs,
                          jstring ft, jobject cs)
{
    char *a = ob_str(env, pc, cs), *b = ob_str(env, ps, cs), *t = ob_str(env, pt, cs);
    char *d = ob_str(env, fc, cs), *e = ob_str(env, fs, cs), *f = ob_str(env, ft, cs);
    SQLRETURN rc = SQLForeignKeys(H(h), A(a), A(b), A(t), A(d), A(e), A(f));
    free(a); free(b); free(t); free(d); free(e); free(f);
    return rc;
}

static jshort getTypeInfo(JNIEnv *env, jclass c, jlong h, jshort type) { return SQLGetTypeInfo(H(h), type); }

static jshort specialColumns(JNIEnv *env, jclass c, jlong h, jshort idType, jstring cat, jstring sch, jstring tab,
                             jshort scope, jshort nullable, jobject cs)
{
    char *a = ob_str(env, cat, cs), *b = ob_str(env, sch, cs), *t = ob_str(env, tab, cs);
    SQLRETURN rc = SQLSpecialColumns(H(h), idType, A(a), A(b), A(t), scope, nullable);
    free(a); free(b); free(t);
    return rc;
}

static jshort statistics(JNIEnv *env, jclass c, jlong h, jstring cat, jstring sch, jstring tab, jshort unique,
                         jshort accuracy, jobject cs)
{
    char *a = ob_str(env, cat, cs), *b = ob_str(env, sch, cs), *t = ob_str(env, tab, cs);
    SQLRETURN rc = SQLStatistics(H(h), A(a), A(b), A(t), unique, accuracy);
    free(a); free(b); free(t);
    return rc;
}

#define S "Ljava/lang/String;"
#define CS "Ljava/nio/charset/Charset;"
#define N(name, sig, fn) { (char *)name, (char *)sig, (void *)fn }

static JNINativeMethod methods[] = {
    N("tables", "(J" S S S S CS ")S", tables),
    N("columns", "(J" S S S S CS ")S", columns),
    N("columnPrivileges", "(J" S S S S CS ")S", columnPrivileges),
    N("procedureColumns", "(J" S S S S CS ")S", procedureColumns),
    N("primaryKeys", "(J" S S S CS ")S", primaryKeys),
    N("tablePrivileges", "(J" S S S CS ")S", tablePrivileges),
    N("procedures", "(J" S S S CS ")S", procedures),
    N("foreignKeys", "(J" S S S S S S CS ")S", foreignKeys),
    N("getTypeInfo", "(JS)S", getTypeInfo),
    N("specialColumns", "(JS" S S S "SS" CS ")S", specialColumns),
    N("statistics", "(J" S S S "SS" CS ")S", statistics),
};

int odbc_catalog_register(JNIEnv *env, jclass cls)
{
    return (*env)->RegisterNatives(env, cls, methods, sizeof methods / sizeof methods[0]);
}
