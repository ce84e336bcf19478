/* Helpers shared by the JNI sources of libwelvalorodbc (NativeSqlBridge natives over unixODBC). */
#ifndef ODBCBRIDGE_H
#define ODBCBRIDGE_H

#include <jni.h>
#include <stdint.h>
#include <sql.h>
#include <sqlext.h>

#define H(x) ((SQLHANDLE)(intptr_t)(x))

/* A Java string as a malloc'd NUL-terminated byte string in the charset (NULL charset: platform default);
   a null string gives NULL. Free with free(). */
char *ob_str(JNIEnv *env, jstring s, jobject charset);
/* A Java string decoded from len bytes (len < 0: up to the NUL). */
jstring ob_newstr(JNIEnv *env, const char *buf, jint len, jobject charset);
void ob_setInt(JNIEnv *env, jobject holder, jint v);
void ob_setShort(JNIEnv *env, jobject holder, jshort v);
void ob_setLong(JNIEnv *env, jobject holder, jlong v);
void ob_setString(JNIEnv *env, jobject holder, jstring v);
/* The address of a NativeBuffer's direct buffer, NULL for a null buffer. */
void *ob_addr(JNIEnv *env, jobject nativeBuffer);

/* Optional: another source may define this to register more natives on WelvaLor/NativeSqlBridge. */
int odbc_catalog_register(JNIEnv *env, jclass cls) __attribute__((weak));

#endif
