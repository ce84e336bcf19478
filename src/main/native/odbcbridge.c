/* JNI side of WelvaLor.NativeSqlBridge: each native calls one ODBC function of unixODBC and returns its SQLRETURN. */
#include <stdlib.h>
#include <string.h>
#include "odbcbridge.h"

static jfieldID fInt, fShort, fLong, fStr, fBuf;
static jmethodID mGetBytesCs, mGetBytes, mNewStrCs, mNewStr;
static jclass cString;

char *ob_str(JNIEnv *env, jstring s, jobject cs)
{
    if (s == NULL) return NULL;
    jbyteArray a = cs ? (*env)->CallObjectMethod(env, s, mGetBytesCs, cs) : (*env)->CallObjectMethod(env, s, mGetBytes);
    if (a == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, a);
    char *p = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)p);
    p[n] = 0;
    (*env)->DeleteLocalRef(env, a);
    return p;
}

jstring ob_newstr(JNIEnv *env, const char *buf, jint len, jobject cs)
{
    if (len < 0) len = (jint)strlen(buf);
    jbyteArray a = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *)buf);
    jstring s = cs ? (*env)->NewObject(env, cString, mNewStrCs, a, cs) : (*env)->NewObject(env, cString, mNewStr, a);
    (*env)->DeleteLocalRef(env, a);
    return s;
}

void ob_setInt(JNIEnv *env, jobject h, jint v) { if (h) (*env)->SetIntField(env, h, fInt, v); }
void ob_setShort(JNIEnv *env, jobject h, jshort v) { if (h) (*env)->SetShortField(env, h, fShort, v); }
void ob_setLong(JNIEnv *env, jobject h, jlong v) { if (h) (*env)->SetLongField(env, h, fLong, v); }
void ob_setString(JNIEnv *env, jobject h, jstring v) { if (h) (*env)->SetObjectField(env, h, fStr, v); }

void *ob_addr(JNIEnv *env, jobject nb)
{
    if (nb == NULL) return NULL;
    jobject bb = (*env)->GetObjectField(env, nb, fBuf);
    return bb ? (*env)->GetDirectBufferAddress(env, bb) : NULL;
}

/* Runs a string-returning ODBC call into a buffer of growing size; sets the holder on success. */
#define STRING_OUT(holder, cs, init, CALL) STRING_OUT_LEN(holder, cs, init, olen, CALL)
/* the same with the length the call sets named: an SQLINTEGER one is declared by the caller */
#define STRING_OUT_LEN(holder, cs, init, len, CALL)                         \
    SQLSMALLINT olen = 0; SQLINTEGER cap = (init); SQLRETURN rc;          \
    char *buf = NULL;                                                     \
    for (;;) {                                                            \
        buf = realloc(buf, cap + 1);                                      \
        memset(buf, 0, cap + 1);                                          \
        rc = (CALL);                                                      \
        if (rc >= 0 && (len) >= cap) { cap = (len) + 1; continue; }     \
        break;                                                            \
    }                                                                     \
    if (rc >= 0) ob_setString(env, holder, ob_newstr(env, buf, -1, cs)); \
    free(buf);

static jshort allocEnv(JNIEnv *env, jclass c, jobject ref)
{
    SQLHANDLE h = SQL_NULL_HANDLE;
    SQLRETURN rc = SQLAllocHandle(SQL_HANDLE_ENV, SQL_NULL_HANDLE, &h);
    if (SQL_SUCCEEDED(rc)) ob_setLong(env, ref, (jlong)(intptr_t)h);
    return rc;
}

static jshort allocChild(JNIEnv *env, SQLSMALLINT type, jlong parent, jobject ref)
{
    SQLHANDLE h = SQL_NULL_HANDLE;
    SQLRETURN rc = SQLAllocHandle(type, H(parent), &h);
    if (SQL_SUCCEEDED(rc)) ob_setLong(env, ref, (jlong)(intptr_t)h);
    return rc;
}

static jshort allocConnect(JNIEnv *env, jclass c, jlong e, jobject ref) { return allocChild(env, SQL_HANDLE_DBC, e, ref); }
static jshort allocStmt(JNIEnv *env, jclass c, jlong d, jobject ref) { return allocChild(env, SQL_HANDLE_STMT, d, ref); }

static jshort setEnvAttr(JNIEnv *env, jclass c, jlong h, jint attr, jlong value, jint len)
{
    return SQLSetEnvAttr(H(h), attr, (SQLPOINTER)(intptr_t)value, len);
}

static jshort nextParamData(JNIEnv *env, jclass c, jlong h, jobject ref)
{
    SQLPOINTER token = NULL;
    SQLRETURN rc = SQLParamData(H(h), &token);
    if (rc >= 0) ob_setLong(env, ref, (jlong)(intptr_t)token);
    return rc;
}

static jshort driverConnect(JNIEnv *env, jclass c, jlong h, jlong hwnd, jstring conn, jobject out, jint completion, jobject cs)
{
    char *in = ob_str(env, conn, cs);
    /* the largest buffer, so that it takes one call: a second one would find the connection open */
    STRING_OUT(out, cs, 32766, SQLDriverConnect(H(h), (SQLHWND)(intptr_t)hwnd, (SQLCHAR *)in, SQL_NTS,
                                                (SQLCHAR *)buf, cap, &olen, completion))
    free(in);
    return rc;
}

static jshort browseConnect(JNIEnv *env, jclass c, jlong h, jstring conn, jobject out, jobject cs)
{
    char *in = ob_str(env, conn, cs);
    STRING_OUT(out, cs, 4096, SQLBrowseConnect(H(h), (SQLCHAR *)in, SQL_NTS, (SQLCHAR *)buf, cap, &olen))
    free(in);
    return rc;
}

static jshort cancel(JNIEnv *env, jclass c, jlong h) { return SQLCancel(H(h)); }
static jshort disconnect(JNIEnv *env, jclass c, jlong h) { return SQLDisconnect(H(h)); }
static jshort executeNative(JNIEnv *env, jclass c, jlong h) { return SQLExecute(H(h)); }
static jshort freeConnect(JNIEnv *env, jclass c, jlong h) { return SQLFreeHandle(SQL_HANDLE_DBC, H(h)); }
static jshort freeEnv(JNIEnv *env, jclass c, jlong h) { return SQLFreeHandle(SQL_HANDLE_ENV, H(h)); }
static jshort moreResults(JNIEnv *env, jclass c, jlong h) { return SQLMoreResults(H(h)); }
static jshort fetch(JNIEnv *env, jclass c, jlong h) { return SQLFetch(H(h)); }
static jshort freeHandle(JNIEnv *env, jclass c, jshort type, jlong h) { return SQLFreeHandle(type, H(h)); }
static jshort freeStmt(JNIEnv *env, jclass c, jlong h, jint option) { return SQLFreeStmt(H(h), option); }
static jshort fetchScroll(JNIEnv *env, jclass c, jlong h, jshort orientation, jlong offset)
{
    return SQLFetchScroll(H(h), orientation, (SQLLEN)offset);
}

#define SQL_IN(NAME, CALL)                                                        \
    static jshort NAME(JNIEnv *env, jclass c, jlong h, jstring s, jobject cs)    \
    {                                                                             \
        char *p = ob_str(env, s, cs);                                             \
        SQLRETURN rc = CALL;                                                      \
        free(p);                                                                  \
        return rc;                                                                \
    }
SQL_IN(execDirect, SQLExecDirect(H(h), (SQLCHAR *)p, SQL_NTS))
SQL_IN(prepare, SQLPrepare(H(h), (SQLCHAR *)p, SQL_NTS))
SQL_IN(setCursorName, SQLSetCursorName(H(h), (SQLCHAR *)p, SQL_NTS))

static jshort rowCount(JNIEnv *env, jclass c, jlong h, jobject ref)
{
    SQLLEN n = 0;
    SQLRETURN rc = SQLRowCount(H(h), &n);
    if (SQL_SUCCEEDED(rc)) ob_setLong(env, ref, n);
    return rc;
}

static jshort numResultCols(JNIEnv *env, jclass c, jlong h, jobject ref)
{
    SQLSMALLINT n = 0;
    SQLRETURN rc = SQLNumResultCols(H(h), &n);
    if (SQL_SUCCEEDED(rc)) ob_setInt(env, ref, n);
    return rc;
}

static jshort getParamCount(JNIEnv *env, jclass c, jlong h, jobject ref)
{
    SQLSMALLINT n = 0;
    SQLRETURN rc = SQLNumParams(H(h), &n);
    if (SQL_SUCCEEDED(rc)) ob_setShort(env, ref, n);
    return rc;
}

static jshort setConnectAttrInt(JNIEnv *env, jclass c, jlong h, jint attr, jlong value)
{
    return SQLSetConnectAttr(H(h), attr, (SQLPOINTER)(intptr_t)value, 0);
}

static jshort setConnectAttrStr(JNIEnv *env, jclass c, jlong h, jint attr, jstring s, jobject cs)
{
    char *p = ob_str(env, s, cs);
    SQLRETURN rc = SQLSetConnectAttr(H(h), attr, p, SQL_NTS);
    free(p);
    return rc;
}

static jshort setConnectOption(JNIEnv *env, jclass c, jlong h, jint option, jint value)
{
    return SQLSetConnectOption(H(h), option, (SQLULEN)value);
}

static jshort getConnectAttrInt(JNIEnv *env, jclass c, jlong h, jint attr, jobject ref)
{
    int64_t cell = 0;
    SQLRETURN rc = SQLGetConnectAttr(H(h), attr, &cell, sizeof cell, NULL);
    if (SQL_SUCCEEDED(rc)) ob_setInt(env, ref, (jint)cell);
    return rc;
}

static jshort getConnectAttrStr(JNIEnv *env, jclass c, jlong h, jint attr, jobject ref, jobject cs)
{
    SQLINTEGER ilen = 0;
    STRING_OUT_LEN(ref, cs, 1024, ilen, SQLGetConnectAttr(H(h), attr, buf, cap, &ilen))
    (void)olen;
    return rc;
}

static jshort getConnectOptionInt(JNIEnv *env, jclass c, jlong h, jint option, jobject ref)
{
    int64_t cell = 0;
    SQLRETURN rc = SQLGetConnectOption(H(h), option, &cell);
    if (SQL_SUCCEEDED(rc)) ob_setInt(env, ref, (jint)cell);
    return rc;
}

static jshort getConnectOptionStr(JNIEnv *env, jclass c, jlong h, jint option, jobject ref, jobject cs)
{
    char buf[SQL_MAX_OPTION_STRING_LENGTH + 1] = {0};
    SQLRETURN rc = SQLGetConnectOption(H(h), option, buf);
    if (SQL_SUCCEEDED(rc)) ob_setString(env, ref, ob_newstr(env, buf, -1, cs));
    return rc;
}

static jshort endTran(JNIEnv *env, jclass c, jshort type, jlong h, jshort completion)
{
    return SQLEndTran(type, H(h), completion);
}

static jshort transact(JNIEnv *env, jclass c, jlong henv, jlong hdbc, jint type)
{
    return SQLTransact(henv ? H(henv) : SQL_NULL_HENV, H(hdbc), type);
}

static jshort getInfoInt(JNIEnv *env, jclass c, jlong h, jshort type, jobject ref)
{
    int64_t cell = 0;
    SQLRETURN rc = SQLGetInfo(H(h), type, &cell, sizeof cell, NULL);
    if (SQL_SUCCEEDED(rc)) ob_setInt(env, ref, (jint)cell);
    return rc;
}

static jshort getInfoStr(JNIEnv *env, jclass c, jlong h, jshort type, jobject ref, jobject cs)
{
    STRING_OUT(ref, cs, 1024, SQLGetInfo(H(h), type, buf, cap, &olen))
    return rc;
}

static jshort setStmtAttr(JNIEnv *env, jclass c, jlong h, jlong attr, jint value)
{
    return SQLSetStmtAttr(H(h), (SQLINTEGER)attr, (SQLPOINTER)(intptr_t)value, 0);
}

static jshort setStmtOption(JNIEnv *env, jclass c, jlong h, jlong option, jint value)
{
    return SQLSetStmtOption(H(h), (SQLUSMALLINT)option, (SQLULEN)value);
}

static jshort getStmtAttr(JNIEnv *env, jclass c, jlong h, jint attr, jobject nb, jint len, jobject outLen)
{
    SQLINTEGER n = 0;
    SQLRETURN rc = SQLGetStmtAttr(H(h), attr, ob_addr(env, nb), len, &n);
    if (SQL_SUCCEEDED(rc)) ob_setInt(env, outLen, n);
    return rc;
}

static jshort getStmtOption(JNIEnv *env, jclass c, jlong h, jint option, jobject nb)
{
    return SQLGetStmtOption(H(h), option, ob_addr(env, nb));
}

static jshort describeHandle(JNIEnv *env, jclass c, jlong h, jint rec, jint field, jstring s, jobject cs)
{
    char *p = ob_str(env, s, cs);
    SQLRETURN rc = SQLSetDescField(H(h), rec, field, p, SQL_NTS);
    free(p);
    return rc;
}

static jshort bindParameter(JNIEnv *env, jclass c, jlong h, jint n, jshort io, jshort ctype, jshort sqltype,
                            jlong size, jshort digits, jobject data, jlong bufLen, jobject ind)
{
    return SQLBindParameter(H(h), n, io, ctype, sqltype, (SQLULEN)size, digits, ob_addr(env, data),
                            (SQLLEN)bufLen, (SQLLEN *)ob_addr(env, ind));
}

static jshort bindParameterAtExec(JNIEnv *env, jclass c, jlong h, jint n, jshort io, jshort ctype, jshort sqltype,
                                  jlong size, jshort digits, jlong token, jlong bufLen, jobject ind)
{
    return SQLBindParameter(H(h), n, io, ctype, sqltype, (SQLULEN)size, digits, (SQLPOINTER)(intptr_t)token,
                            (SQLLEN)bufLen, (SQLLEN *)ob_addr(env, ind));
}

static jshort putData(JNIEnv *env, jclass c, jlong h, jobject nb, jint len)
{
    return len == -1 ? SQLPutData(H(h), NULL, SQL_NULL_DATA) : SQLPutData(H(h), ob_addr(env, nb), len);
}

static jshort colAttributeInt(JNIEnv *env, jclass c, jlong h, jint col, jint field, jobject ref)
{
    SQLLEN n = 0;
    SQLRETURN rc = SQLColAttribute(H(h), col, field, NULL, 0, NULL, &n);
    if (SQL_SUCCEEDED(rc)) ob_setInt(env, ref, (jint)n);
    return rc;
}

static jshort colAttributeString(JNIEnv *env, jclass c, jlong h, jint col, jint field, jobject ref, jobject cs,
                                 jboolean fixed)
{
    SQLSMALLINT olen = 0;
    SQLSMALLINT cap = 4096;
    SQLRETURN rc;
    if (!fixed) {
        rc = SQLColAttribute(H(h), col, field, NULL, 0, &olen, NULL);
        if (!SQL_SUCCEEDED(rc)) return rc;
        cap = olen + 1;
    }
    char *buf = calloc(1, cap + 1);
    rc = SQLColAttribute(H(h), col, field, buf, cap, &olen, NULL);
    if (SQL_SUCCEEDED(rc)) ob_setString(env, ref, ob_newstr(env, buf, -1, cs));
    free(buf);
    return rc;
}

static jshort diagRec(JNIEnv *env, jclass c, jshort type, jlong h, jshort rec, jobject state, jobject nat,
                      jobject msg, jobject cs)
{
    SQLCHAR st[6] = {0};
    SQLINTEGER code = 0;
    SQLSMALLINT olen = 0, cap = 1024;
    char *buf = NULL;
    SQLRETURN rc;
    for (;;) {
        buf = realloc(buf, cap + 1);
        memset(buf, 0, cap + 1);
        rc = SQLGetDiagRec(type, H(h), rec, st, &code, (SQLCHAR *)buf, cap, &olen);
        if (SQL_SUCCEEDED(rc) && olen >= cap && olen < 32766) { cap = olen + 1; continue; }
        break;
    }
    if (SQL_SUCCEEDED(rc)) {
        ob_setString(env, state, ob_newstr(env, (char *)st, -1, cs));
        ob_setInt(env, nat, code);
        ob_setString(env, msg, ob_newstr(env, buf, -1, cs));
        rc = SQL_SUCCESS;
    }
    free(buf);
    return rc;
}

static jshort error2(JNIEnv *env, jclass c, jlong henv, jlong hdbc, jlong hstmt, jobject state, jobject nat,
                     jobject msg, jobject cs)
{
    SQLCHAR st[6] = {0};
    SQLINTEGER code = 0;
    SQLSMALLINT olen = 0;
    char buf[SQL_MAX_MESSAGE_LENGTH + 1] = {0};
    SQLRETURN rc = SQLError(henv ? H(henv) : SQL_NULL_HENV, hdbc ? H(hdbc) : SQL_NULL_HDBC,
                            hstmt ? H(hstmt) : SQL_NULL_HSTMT, st, &code, (SQLCHAR *)buf, sizeof buf - 1, &olen);
    if (SQL_SUCCEEDED(rc)) {
        ob_setString(env, state, ob_newstr(env, (char *)st, -1, cs));
        ob_setInt(env, nat, code);
        ob_setString(env, msg, ob_newstr(env, buf, -1, cs));
        rc = SQL_SUCCESS;
    }
    return rc;
}

static jshort getData(JNIEnv *env, jclass c, jlong h, jint col, jshort ctype, jobject data, jint len, jobject ind)
{
    return SQLGetData(H(h), col, ctype, ob_addr(env, data), len, (SQLLEN *)ob_addr(env, ind));
}

static jshort getCursorName(JNIEnv *env, jclass c, jlong h, jobject ref, jobject cs)
{
    STRING_OUT(ref, cs, 256, SQLGetCursorName(H(h), (SQLCHAR *)buf, cap, &olen))
    return rc;
}

static jshort describeParam(JNIEnv *env, jclass c, jlong h, jint n, jobject type, jobject size, jobject digits,
                            jobject nullable)
{
    SQLSMALLINT t = 0, d = 0, nl = 0;
    SQLULEN sz = 0;
    SQLRETURN rc = SQLDescribeParam(H(h), n, &t, &sz, &d, &nl);
    if (SQL_SUCCEEDED(rc)) {
        ob_setShort(env, type, t);
        ob_setLong(env, size, (jlong)sz);
        ob_setShort(env, digits, d);
        ob_setShort(env, nullable, nl);
    }
    return rc;
}

#define S "Ljava/lang/String;"
#define CS "Ljava/nio/charset/Charset;"
#define W(x) "LWelvaLor/" #x ";"
#define N(name, sig, fn) { (char *)name, (char *)sig, (void *)fn }

static JNINativeMethod methods[] = {
    N("allocEnv", "(" W(HandleRef) ")S", allocEnv),
    N("setEnvAttr", "(JIJI)S", setEnvAttr),
    N("allocConnect", "(J" W(HandleRef) ")S", allocConnect),
    N("allocStmt", "(J" W(HandleRef) ")S", allocStmt),
    N("nextParamData", "(J" W(HandleRef) ")S", nextParamData),
    N("driverConnect", "(JJ" S W(StringHolder) "I" CS ")S", driverConnect),
    N("browseConnect", "(J" S W(StringHolder) CS ")S", browseConnect),
    N("cancel", "(J)S", cancel),
    N("disconnect", "(J)S", disconnect),
    N("executeNative", "(J)S", executeNative),
    N("freeConnect", "(J)S", freeConnect),
    N("freeEnv", "(J)S", freeEnv),
    N("moreResults", "(J)S", moreResults),
    N("fetch", "(J)S", fetch),
    N("freeHandle", "(SJ)S", freeHandle),
    N("freeStmt", "(JI)S", freeStmt),
    N("fetchScroll", "(JSJ)S", fetchScroll),
    N("execDirect", "(J" S CS ")S", execDirect),
    N("prepare", "(J" S CS ")S", prepare),
    N("setCursorName", "(J" S CS ")S", setCursorName),
    N("rowCount", "(J" W(LongHolder) ")S", rowCount),
    N("numResultCols", "(J" W(IntHolder) ")S", numResultCols),
    N("getParamCount", "(J" W(ShortHolder) ")S", getParamCount),
    N("setConnectAttr", "(JIJ)S", setConnectAttrInt),
    N("setConnectAttr", "(JI" S CS ")S", setConnectAttrStr),
    N("setConnectOption", "(JII)S", setConnectOption),
    N("getConnectAttr", "(JI" W(IntHolder) ")S", getConnectAttrInt),
    N("getConnectAttr", "(JI" W(StringHolder) CS ")S", getConnectAttrStr),
    N("getConnectOption", "(JI" W(IntHolder) ")S", getConnectOptionInt),
    N("getConnectOption", "(JI" W(StringHolder) CS ")S", getConnectOptionStr),
    N("endTran", "(SJS)S", endTran),
    N("transact", "(JJI)S", transact),
    N("getInfo", "(JS" W(IntHolder) ")S", getInfoInt),
    N("getInfo", "(JS" W(StringHolder) CS ")S", getInfoStr),
    N("setStmtAttr", "(JJI)S", setStmtAttr),
    N("setStmtOption", "(JJI)S", setStmtOption),
    N("getStmtAttr", "(JI" W(NativeBuffer) "I" W(IntHolder) ")S", getStmtAttr),
    N("getStmtOption", "(JI" W(NativeBuffer) ")S", getStmtOption),
    N("describeHandle", "(JII" S CS ")S", describeHandle),
    N("bindParameter", "(JISSSJS" W(NativeBuffer) "J" W(NativeBuffer) ")S", bindParameter),
    N("bindParameter", "(JISSSJSJJ" W(NativeBuffer) ")S", bindParameterAtExec),
    N("putData", "(J" W(NativeBuffer) "I)S", putData),
    N("colAttributeInt", "(JII" W(IntHolder) ")S", colAttributeInt),
    N("colAttributeString", "(JII" W(StringHolder) CS "Z)S", colAttributeString),
    N("colAttributeTypeName", "(JII" W(StringHolder) CS "Z)S", colAttributeString),
    N("getDiagRec", "(SJS" W(StringHolder) W(IntHolder) W(StringHolder) CS ")S", diagRec),
    N("error", "(JJJ" W(StringHolder) W(IntHolder) W(StringHolder) CS ")S", error2),
    N("getData", "(JIS" W(NativeBuffer) "I" W(NativeBuffer) ")S", getData),
    N("getCursorName", "(J" W(StringHolder) CS ")S", getCursorName),
    N("describeParam", "(JI" W(ShortHolder) W(LongHolder) W(ShortHolder) W(ShortHolder) ")S", describeParam),
};

static jfieldID field(JNIEnv *env, const char *cls, const char *name, const char *sig)
{
    jclass c = (*env)->FindClass(env, cls);
    return c ? (*env)->GetFieldID(env, c, name, sig) : NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
    cString = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/String"));
    mGetBytesCs = (*env)->GetMethodID(env, cString, "getBytes", "(" CS ")[B");
    mGetBytes = (*env)->GetMethodID(env, cString, "getBytes", "()[B");
    mNewStrCs = (*env)->GetMethodID(env, cString, "<init>", "([B" CS ")V");
    mNewStr = (*env)->GetMethodID(env, cString, "<init>", "([B)V");
    fInt = field(env, "WelvaLor/IntHolder", "value", "I");
    fShort = field(env, "WelvaLor/ShortHolder", "value", "S");
    fLong = field(env, "WelvaLor/HandleRef", "value", "J");
    fStr = field(env, "WelvaLor/StringHolder", "value", S);
    fBuf = field(env, "WelvaLor/NativeBuffer", "buffer", "Ljava/nio/ByteBuffer;");
    jclass bridge = (*env)->FindClass(env, "WelvaLor/NativeSqlBridge");
    if (!fInt || !fShort || !fLong || !fStr || !fBuf || !bridge) return JNI_ERR;
    if ((*env)->RegisterNatives(env, bridge, methods, sizeof methods / sizeof methods[0]) != 0) return JNI_ERR;
    if (odbc_catalog_register && odbc_catalog_register(env, bridge) != 0) return JNI_ERR;
    return JNI_VERSION_1_8;
}
