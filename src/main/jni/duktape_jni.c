/*
 * Native half of com.amazon.gloriaduktape.Duktape, built against the system Duktape library.
 *
 * One Duktape heap per context; the jlong handed to Java is the address of its DukJni record.
 * Java objects reach JavaScript as objects holding a global reference (released by a finalizer),
 * whose prototype is the most specific registered @Script.Wrapper for their class, or as a Proxy
 * when a @Script.ProxyObject is registered for it. JavaScript functions reach Java as
 * DuktapeFunction handles keyed into the heap stash.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "duktape.h"

/* Hidden (symbol) keys: not visible to scripts, and Proxy traps are skipped for them. */
#define KEY_JREF "\xff" "jref"
#define KEY_METHOD "\xff" "jmethod"

#define ACC_STATIC 0x0008

/* Statistics slots, in Duktape.Stat declaration order. */
enum {
    STAT_REGISTER_OBJECT,
    STAT_REGISTER_WRAPPER,
    STAT_SET_METHOD,
    STAT_RELEASE_METHOD,
    STAT_SET_WRAPPER,
    STAT_RELEASE_WRAPPER,
    STAT_SET_OBJECT,
    STAT_RELEASE_OBJECT,
    STAT_COUNT
};

/* Java types of parameters, return values and fields. */
enum {
    T_VOID, T_BOOLEAN, T_BYTE, T_CHAR, T_SHORT, T_INT, T_LONG, T_FLOAT, T_DOUBLE,
    T_STRING, T_OBJECT
};

/* What a JavaScript value became before it is turned into a Java object. */
enum {
    K_NULL, K_BOOLEAN, K_NUMBER, K_STRING, K_FUNCTION, K_JAVA, K_JSON_OBJECT, K_JSON_ARRAY
};

/* Wrapper methods are static and take the wrapped object first; object methods are called on
 * the registered object (or statically, with the script arguments only). */
enum { MODE_WRAPPER, MODE_OBJECT };

typedef struct JMethod {
    struct JMethod *next;
    jmethodID id;
    jclass owner;
    int mode;
    int is_static;
    int ret;
    int nparams;
    int varargs;
    int *types;
    jclass *classes;
    int comp_type;
    jclass comp_class;
} JMethod;

typedef struct {
    jclass value;
    int is_proxy;
} Wrapper;

typedef struct {
    duk_context *ctx;
    JNIEnv *env;
    jint stats[STAT_COUNT];
    duk_uarridx_t next_function;
    JMethod *methods;
    Wrapper *wrappers;
    int nwrappers;

    jclass cls_exception;
    jclass cls_function;
    jclass cls_string;
    jclass cls_boolean;
    jclass cls_integer;
    jclass cls_double;
    jclass cls_number;
    jclass cls_json_object;
    jclass cls_json_array;
    jobject json_null;

    jmethodID exception_init;
    jmethodID function_init;
    jmethodID function_index;
    jmethodID function_context;
    jmethodID boolean_value_of;
    jmethodID boolean_value;
    jmethodID integer_value_of;
    jmethodID double_value_of;
    jmethodID number_double_value;
    jmethodID json_object_init;
    jmethodID json_array_init;
    jmethodID object_to_string;
    jmethodID class_name;
    jmethodID class_component_type;
    jmethodID member_name;
    jmethodID member_modifiers;
    jmethodID member_declaring_class;
    jmethodID method_parameter_types;
    jmethodID method_return_type;
    jmethodID method_is_var_args;
    jmethodID field_type;
} DukJni;

static DukJni *context_of(duk_context *ctx) {
    duk_memory_functions funcs;
    duk_get_memory_functions(ctx, &funcs);
    return (DukJni *) funcs.udata;
}

static void fatal_handler(void *udata, const char *msg) {
    (void) udata;
    fprintf(stderr, "duktape fatal error: %s\n", msg ? msg : "(null)");
    fflush(stderr);
    abort();
}

/* ------------------------------------------------------------------------------------------ */
/* Strings: Java UTF-16 <-> the CESU-8 bytes Duktape keeps                                     */
/* ------------------------------------------------------------------------------------------ */

static void push_jstring(DukJni *c, duk_context *ctx, jstring s) {
    JNIEnv *env = c->env;
    jsize n = (*env)->GetStringLength(env, s);
    jchar *u = (jchar *) duk_push_fixed_buffer(ctx, (duk_size_t) n * sizeof(jchar) + 1);
    unsigned char *out;
    size_t len = 0;
    jsize i;

    (*env)->GetStringRegion(env, s, 0, n, u);
    out = (unsigned char *) duk_push_fixed_buffer(ctx, (duk_size_t) n * 3 + 1);
    for (i = 0; i < n; i++) {
        unsigned int ch = u[i];
        if (ch < 0x80) {
            out[len++] = (unsigned char) ch;
        } else if (ch < 0x800) {
            out[len++] = (unsigned char) (0xC0 | (ch >> 6));
            out[len++] = (unsigned char) (0x80 | (ch & 0x3F));
        } else {
            out[len++] = (unsigned char) (0xE0 | (ch >> 12));
            out[len++] = (unsigned char) (0x80 | ((ch >> 6) & 0x3F));
            out[len++] = (unsigned char) (0x80 | (ch & 0x3F));
        }
    }
    duk_push_lstring(ctx, (const char *) out, len);
    duk_remove(ctx, -2);
    duk_remove(ctx, -2);
}

static jstring new_jstring(DukJni *c, duk_context *ctx, duk_idx_t idx) {
    JNIEnv *env = c->env;
    duk_size_t len = 0;
    const unsigned char *p;
    jchar *u;
    size_t n = 0, i = 0;
    jstring s;

    idx = duk_normalize_index(ctx, idx);
    p = (const unsigned char *) duk_get_lstring(ctx, idx, &len);
    u = (jchar *) duk_push_fixed_buffer(ctx, (len + 1) * sizeof(jchar));
    while (p != NULL && i < len) {
        unsigned int b = p[i++];
        unsigned long cp;
        int extra;
        if (b < 0x80) {
            cp = b;
            extra = 0;
        } else if (b >= 0xC0 && b < 0xE0) {
            cp = b & 0x1F;
            extra = 1;
        } else if (b >= 0xE0 && b < 0xF0) {
            cp = b & 0x0F;
            extra = 2;
        } else if (b >= 0xF0 && b < 0xF8) {
            cp = b & 0x07;
            extra = 3;
        } else {
            cp = 0xFFFD;
            extra = 0;
        }
        for (; extra > 0 && i < len && (p[i] & 0xC0) == 0x80; extra--, i++) {
            cp = (cp << 6) | (p[i] & 0x3F);
        }
        if (extra > 0 || cp > 0x10FFFF) {
            cp = 0xFFFD;
        }
        if (cp > 0xFFFF) {
            cp -= 0x10000;
            u[n++] = (jchar) (0xD800 | (cp >> 10));
            u[n++] = (jchar) (0xDC00 | (cp & 0x3FF));
        } else {
            u[n++] = (jchar) cp;
        }
    }
    s = (*env)->NewString(env, u, (jsize) n);
    duk_pop(ctx);
    return s;
}

/* Pushes the description of the pending Java exception and clears it. */
static void push_java_exception(DukJni *c, duk_context *ctx) {
    JNIEnv *env = c->env;
    jthrowable t = (*env)->ExceptionOccurred(env);
    jstring text;

    (*env)->ExceptionClear(env);
    text = (jstring) (*env)->CallObjectMethod(env, t, c->object_to_string);
    if ((*env)->ExceptionCheck(env) || text == NULL) {
        (*env)->ExceptionClear(env);
        duk_push_string(ctx, "Java exception");
    } else {
        push_jstring(c, ctx, text);
        (*env)->DeleteLocalRef(env, text);
    }
    (*env)->DeleteLocalRef(env, t);
}

/* Throws a DuktapeException carrying the string at idx. */
static void throw_duktape_exception(DukJni *c, duk_context *ctx, duk_idx_t idx) {
    JNIEnv *env = c->env;
    jstring msg = new_jstring(c, ctx, idx);
    jobject e = (*env)->NewObject(env, c->cls_exception, c->exception_init, msg);
    if (e != NULL) {
        (*env)->Throw(env, (jthrowable) e);
    }
}

/* After a call into Java where a script error may be thrown: turns a pending Java exception into
 * one. */
static void check_java(DukJni *c, duk_context *ctx) {
    if ((*c->env)->ExceptionCheck(c->env)) {
        push_java_exception(c, ctx);
        duk_push_error_object(ctx, DUK_ERR_ERROR, "%s", duk_get_string(ctx, -1));
        (void) duk_throw(ctx);
    }
}

/* ------------------------------------------------------------------------------------------ */
/* Java -> JavaScript                                                                          */
/* ------------------------------------------------------------------------------------------ */

static int find_wrapper(DukJni *c, jclass cls, int want_proxy) {
    int i;
    for (i = 0; i < c->nwrappers; i++) {
        if ((want_proxy < 0 || c->wrappers[i].is_proxy == want_proxy)
                && (*c->env)->IsSameObject(c->env, c->wrappers[i].value, cls)) {
            return i;
        }
    }
    return -1;
}

/* The registered wrapper for cls or its nearest superclass, starting at cls itself. */
static int find_wrapper_for_class(DukJni *c, jclass start, int want_proxy) {
    JNIEnv *env = c->env;
    jclass cls = (jclass) (*env)->NewLocalRef(env, start);
    int found = -1;

    while (cls != NULL && found < 0) {
        jclass super;
        found = find_wrapper(c, cls, want_proxy);
        super = (*env)->GetSuperclass(env, cls);
        (*env)->DeleteLocalRef(env, cls);
        cls = super;
    }
    if (cls != NULL) {
        (*env)->DeleteLocalRef(env, cls);
    }
    return found;
}

static void push_stash_entry(duk_context *ctx, const char *table, duk_uarridx_t index) {
    duk_push_heap_stash(ctx);
    duk_get_prop_string(ctx, -1, table);
    duk_get_prop_index(ctx, -1, index);
    duk_remove(ctx, -2);
    duk_remove(ctx, -2);
}

static void push_wrapped(DukJni *c, duk_context *ctx, jobject obj) {
    JNIEnv *env = c->env;
    jclass cls = (*env)->GetObjectClass(env, obj);
    int w = find_wrapper_for_class(c, cls, -1);
    jobject ref = (*env)->NewGlobalRef(env, obj);

    (*env)->DeleteLocalRef(env, cls);
    c->stats[STAT_SET_OBJECT]++;
    duk_push_object(ctx);
    duk_push_pointer(ctx, (void *) ref);
    duk_put_prop_string(ctx, -2, KEY_JREF);
    duk_push_heap_stash(ctx);
    duk_get_prop_string(ctx, -1, "finalizer");
    duk_set_finalizer(ctx, -3);
    duk_pop(ctx);
    if (w >= 0) {
        push_stash_entry(ctx, "wrappers", (duk_uarridx_t) w);
        if (c->wrappers[w].is_proxy) {
            duk_push_proxy(ctx, 0);
        } else {
            duk_set_prototype(ctx, -2);
        }
    }
}

/* Pushes obj as a JavaScript value. Returns 1 when the pushed value is JSON text still to be
 * decoded (JSONObject/JSONArray), which the caller does where an error may be thrown. When a Java
 * call fails on the way, null is pushed and the exception is left pending for the caller. */
static int push_java(DukJni *c, duk_context *ctx, jobject obj) {
    JNIEnv *env = c->env;

    if (obj == NULL || (*env)->IsSameObject(env, obj, c->json_null)) {
        duk_push_null(ctx);
    } else if ((*env)->IsInstanceOf(env, obj, c->cls_string)) {
        push_jstring(c, ctx, (jstring) obj);
    } else if ((*env)->IsInstanceOf(env, obj, c->cls_boolean)) {
        jboolean value = (*env)->CallBooleanMethod(env, obj, c->boolean_value);
        if ((*env)->ExceptionCheck(env)) {
            duk_push_null(ctx);
        } else {
            duk_push_boolean(ctx, value);
        }
    } else if ((*env)->IsInstanceOf(env, obj, c->cls_number)) {
        jdouble value = (*env)->CallDoubleMethod(env, obj, c->number_double_value);
        if ((*env)->ExceptionCheck(env)) {
            duk_push_null(ctx);
        } else {
            duk_push_number(ctx, value);
        }
    } else if ((*env)->IsInstanceOf(env, obj, c->cls_json_object)
            || (*env)->IsInstanceOf(env, obj, c->cls_json_array)) {
        jstring text = (jstring) (*env)->CallObjectMethod(env, obj, c->object_to_string);
        if ((*env)->ExceptionCheck(env) || text == NULL) {
            duk_push_null(ctx);
            return 0;
        }
        push_jstring(c, ctx, text);
        (*env)->DeleteLocalRef(env, text);
        return 1;
    } else if ((*env)->IsInstanceOf(env, obj, c->cls_function)) {
        jlong context = (*env)->CallLongMethod(env, obj, c->function_context);
        jlong index = (*env)->ExceptionCheck(env)
                ? 0 : (*env)->CallLongMethod(env, obj, c->function_index);
        if ((*env)->ExceptionCheck(env)) {
            duk_push_null(ctx);
        } else if (context == (jlong) (uintptr_t) c) {
            push_stash_entry(ctx, "functions", (duk_uarridx_t) index);
        } else {
            push_wrapped(c, ctx, obj);
        }
    } else {
        push_wrapped(c, ctx, obj);
    }
    return 0;
}

static void push_java_decoded(DukJni *c, duk_context *ctx, jobject obj) {
    int decode = push_java(c, ctx, obj);
    check_java(c, ctx);
    if (decode) {
        duk_json_decode(ctx, -1);
    }
}

/* ------------------------------------------------------------------------------------------ */
/* JavaScript -> Java                                                                          */
/* ------------------------------------------------------------------------------------------ */

static jobject get_jref(duk_context *ctx, duk_idx_t idx) {
    jobject ref = NULL;
    if (duk_is_object(ctx, idx)) {
        duk_get_prop_string(ctx, idx, KEY_JREF);
        ref = (jobject) duk_get_pointer(ctx, -1);
        duk_pop(ctx);
    }
    return ref;
}

/* First step of a conversion, which may run script code (toString, valueOf, toJSON) and so may
 * throw: coerces the value at idx in place for type t and tells what it has become. */
static int prepare_value(duk_context *ctx, duk_idx_t idx, int t) {
    switch (t) {
    case T_BOOLEAN:
        duk_to_boolean(ctx, idx);
        return K_BOOLEAN;
    case T_BYTE:
    case T_CHAR:
    case T_SHORT:
    case T_INT:
    case T_LONG:
    case T_FLOAT:
    case T_DOUBLE:
        duk_to_number(ctx, idx);
        return K_NUMBER;
    case T_STRING:
        if (duk_is_null_or_undefined(ctx, idx)) {
            return K_NULL;
        }
        duk_to_string(ctx, idx);
        return K_STRING;
    default:
        break;
    }
    if (duk_is_boolean(ctx, idx)) {
        return K_BOOLEAN;
    } else if (duk_is_number(ctx, idx)) {
        return K_NUMBER;
    } else if (duk_is_string(ctx, idx) && !duk_is_symbol(ctx, idx)) {
        return K_STRING;
    } else if (duk_is_function(ctx, idx)) {
        return K_FUNCTION;
    } else if (duk_is_object(ctx, idx)) {
        if (get_jref(ctx, idx) != NULL) {
            return K_JAVA;
        } else {
            int kind = duk_is_array(ctx, idx) ? K_JSON_ARRAY : K_JSON_OBJECT;
            duk_json_encode(ctx, idx);
            return kind;
        }
    }
    return K_NULL;
}

static jint to_jint(double d) {
    if (isnan(d)) {
        return 0;
    } else if (d >= 2147483647.0) {
        return 2147483647;
    } else if (d <= -2147483648.0) {
        return (jint) (-2147483647 - 1);
    }
    return (jint) d;
}

static jlong to_jlong(double d) {
    if (isnan(d)) {
        return 0;
    } else if (d >= 9223372036854775807.0) {
        return (jlong) INT64_MAX;
    } else if (d <= -9223372036854775808.0) {
        return (jlong) INT64_MIN;
    }
    return (jlong) d;
}

static jobject new_function(DukJni *c, duk_context *ctx, duk_idx_t idx) {
    JNIEnv *env = c->env;
    duk_uarridx_t index = c->next_function++;

    if (c->next_function == 0) {
        c->next_function = 1;
    }
    idx = duk_normalize_index(ctx, idx);
    duk_push_heap_stash(ctx);
    duk_get_prop_string(ctx, -1, "functions");
    duk_dup(ctx, idx);
    duk_put_prop_index(ctx, -2, index);
    duk_pop_2(ctx);
    return (*env)->NewObject(env, c->cls_function, c->function_init,
            (jlong) (uintptr_t) c, (jlong) index);
}

/* Second step: the prepared value as a Java object (a local reference), without running script
 * code. May return NULL with a Java exception pending. */
static jobject to_java_object(DukJni *c, duk_context *ctx, duk_idx_t idx, int kind) {
    JNIEnv *env = c->env;
    jstring text;
    jobject result;

    switch (kind) {
    case K_BOOLEAN:
        return (*env)->CallStaticObjectMethod(env, c->cls_boolean, c->boolean_value_of,
                (jboolean) (duk_get_boolean(ctx, idx) ? JNI_TRUE : JNI_FALSE));
    case K_NUMBER: {
        double d = duk_get_number(ctx, idx);
        if (d >= -2147483648.0 && d <= 2147483647.0 && d == floor(d)
                && !(d == 0 && signbit(d))) {
            return (*env)->CallStaticObjectMethod(env, c->cls_integer, c->integer_value_of,
                    (jint) d);
        }
        return (*env)->CallStaticObjectMethod(env, c->cls_double, c->double_value_of, d);
    }
    case K_STRING:
        return new_jstring(c, ctx, idx);
    case K_FUNCTION:
        return new_function(c, ctx, idx);
    case K_JAVA:
        return (*env)->NewLocalRef(env, get_jref(ctx, idx));
    case K_JSON_OBJECT:
    case K_JSON_ARRAY:
        text = new_jstring(c, ctx, idx);
        result = (*env)->NewObject(env,
                kind == K_JSON_OBJECT ? c->cls_json_object : c->cls_json_array,
                kind == K_JSON_OBJECT ? c->json_object_init : c->json_array_init, text);
        (*env)->DeleteLocalRef(env, text);
        return result;
    default:
        return NULL;
    }
}

/* The prepared value at idx as a Java value of type t (class cls for objects). Returns 0 with
 * *err set, or with a Java exception pending, when it cannot be converted. */
static int to_java_value(DukJni *c, duk_context *ctx, duk_idx_t idx, int kind, int t, jclass cls,
        jvalue *out, const char **err) {
    JNIEnv *env = c->env;

    switch (t) {
    case T_BOOLEAN:
        out->z = duk_get_boolean(ctx, idx) ? JNI_TRUE : JNI_FALSE;
        return 1;
    case T_BYTE:
        out->b = (jbyte) to_jint(duk_get_number(ctx, idx));
        return 1;
    case T_CHAR:
        out->c = (jchar) to_jint(duk_get_number(ctx, idx));
        return 1;
    case T_SHORT:
        out->s = (jshort) to_jint(duk_get_number(ctx, idx));
        return 1;
    case T_INT:
        out->i = to_jint(duk_get_number(ctx, idx));
        return 1;
    case T_LONG:
        out->j = to_jlong(duk_get_number(ctx, idx));
        return 1;
    case T_FLOAT:
        out->f = (jfloat) duk_get_number(ctx, idx);
        return 1;
    case T_DOUBLE:
        out->d = duk_get_number(ctx, idx);
        return 1;
    default:
        out->l = to_java_object(c, ctx, idx, kind);
        if ((*env)->ExceptionCheck(env)) {
            return 0;
        }
        if (out->l != NULL && cls != NULL && !(*env)->IsInstanceOf(env, out->l, cls)) {
            *err = "argument of wrong type";
            return 0;
        }
        return 1;
    }
}

/* The count prepared values from first on as a Java array of the varargs component type. */
static jobject to_java_array(DukJni *c, duk_context *ctx, duk_idx_t first, duk_idx_t count,
        const unsigned char *kinds, JMethod *m, const char **err) {
    JNIEnv *env = c->env;
    jarray array;
    duk_idx_t k;

    switch (m->comp_type) {
    case T_BOOLEAN: array = (*env)->NewBooleanArray(env, count); break;
    case T_BYTE: array = (*env)->NewByteArray(env, count); break;
    case T_CHAR: array = (*env)->NewCharArray(env, count); break;
    case T_SHORT: array = (*env)->NewShortArray(env, count); break;
    case T_INT: array = (*env)->NewIntArray(env, count); break;
    case T_LONG: array = (*env)->NewLongArray(env, count); break;
    case T_FLOAT: array = (*env)->NewFloatArray(env, count); break;
    case T_DOUBLE: array = (*env)->NewDoubleArray(env, count); break;
    default: array = (*env)->NewObjectArray(env, count, m->comp_class, NULL); break;
    }
    if (array == NULL) {
        return NULL;
    }
    for (k = 0; k < count; k++) {
        jvalue v;
        if (!to_java_value(c, ctx, first + k, kinds[first + k], m->comp_type, m->comp_class,
                &v, err)) {
            return NULL;
        }
        switch (m->comp_type) {
        case T_BOOLEAN: (*env)->SetBooleanArrayRegion(env, (jbooleanArray) array, k, 1, &v.z); break;
        case T_BYTE: (*env)->SetByteArrayRegion(env, (jbyteArray) array, k, 1, &v.b); break;
        case T_CHAR: (*env)->SetCharArrayRegion(env, (jcharArray) array, k, 1, &v.c); break;
        case T_SHORT: (*env)->SetShortArrayRegion(env, (jshortArray) array, k, 1, &v.s); break;
        case T_INT: (*env)->SetIntArrayRegion(env, (jintArray) array, k, 1, &v.i); break;
        case T_LONG: (*env)->SetLongArrayRegion(env, (jlongArray) array, k, 1, &v.j); break;
        case T_FLOAT: (*env)->SetFloatArrayRegion(env, (jfloatArray) array, k, 1, &v.f); break;
        case T_DOUBLE: (*env)->SetDoubleArrayRegion(env, (jdoubleArray) array, k, 1, &v.d); break;
        default:
            (*env)->SetObjectArrayElement(env, (jobjectArray) array, k, v.l);
            if (v.l != NULL) {
                (*env)->DeleteLocalRef(env, v.l);
            }
            break;
        }
    }
    return array;
}

/* ------------------------------------------------------------------------------------------ */
/* Calling Java methods from JavaScript                                                        */
/* ------------------------------------------------------------------------------------------ */

/* Calls m with the script arguments found on the value stack (all of it). For a wrapper method
 * target becomes the first Java argument; for an instance method it is the receiver. */
static duk_ret_t invoke(duk_context *ctx, DukJni *c, JMethod *m, jobject target) {
    JNIEnv *env = c->env;
    int skip = m->mode == MODE_WRAPPER ? 1 : 0;
    int fixed = m->varargs ? m->nparams - 1 : m->nparams;
    duk_idx_t nfixed = fixed - skip > 0 ? fixed - skip : 0;
    duk_idx_t count = duk_get_top(ctx);
    duk_idx_t j;
    unsigned char *kinds;
    jvalue *args;
    jvalue r;
    const char *err = NULL;
    int failed = 0;
    int decode = 0;

    if (count < nfixed || (!m->varargs && count > nfixed)) {
        duk_set_top(ctx, nfixed);
        count = nfixed;
    }
    kinds = (unsigned char *) duk_push_fixed_buffer(ctx, (duk_size_t) count + 1);
    for (j = 0; j < count; j++) {
        int t = j < nfixed ? m->types[skip + j] : m->comp_type;
        kinds[j] = (unsigned char) prepare_value(ctx, j, t);
    }
    args = (jvalue *) duk_push_fixed_buffer(ctx, sizeof(jvalue) * (duk_size_t) (m->nparams + 1));
    duk_require_stack(ctx, 4);

    if ((*env)->PushLocalFrame(env, (jint) count + 16) != 0) {
        (*env)->ExceptionClear(env);
        (void) duk_error(ctx, DUK_ERR_ERROR, "out of Java local references");
    }
    if (skip) {
        if (target == NULL || !(*env)->IsInstanceOf(env, target, m->classes[0])) {
            err = "wrapped object of wrong type";
            failed = 1;
        }
        args[0].l = target;
    } else if (!m->is_static && !(*env)->IsInstanceOf(env, target, m->owner)) {
        err = "called on a Java object of wrong type";
        failed = 1;
    }
    for (j = 0; !failed && j < nfixed; j++) {
        if (!to_java_value(c, ctx, j, kinds[j], m->types[skip + j], m->classes[skip + j],
                &args[skip + j], &err)) {
            failed = 1;
        }
    }
    if (!failed && m->varargs) {
        args[fixed].l = to_java_array(c, ctx, nfixed, count - nfixed, kinds, m, &err);
        failed = args[fixed].l == NULL;
    }
    if (!failed) {
        memset(&r, 0, sizeof(r));
        switch (m->ret) {
#define CALL(kind, field) \
            if (m->is_static) { \
                r.field = (*env)->CallStatic##kind##MethodA(env, m->owner, m->id, args); \
            } else { \
                r.field = (*env)->Call##kind##MethodA(env, target, m->id, args); \
            } \
            break
        case T_VOID:
            if (m->is_static) {
                (*env)->CallStaticVoidMethodA(env, m->owner, m->id, args);
            } else {
                (*env)->CallVoidMethodA(env, target, m->id, args);
            }
            break;
        case T_BOOLEAN: CALL(Boolean, z);
        case T_BYTE: CALL(Byte, b);
        case T_CHAR: CALL(Char, c);
        case T_SHORT: CALL(Short, s);
        case T_INT: CALL(Int, i);
        case T_LONG: CALL(Long, j);
        case T_FLOAT: CALL(Float, f);
        case T_DOUBLE: CALL(Double, d);
        default: CALL(Object, l);
#undef CALL
        }
        failed = (*env)->ExceptionCheck(env);
    }
    if (!failed) {
        switch (m->ret) {
        case T_VOID: duk_push_undefined(ctx); break;
        case T_BOOLEAN: duk_push_boolean(ctx, r.z); break;
        case T_BYTE: duk_push_int(ctx, r.b); break;
        case T_CHAR: duk_push_int(ctx, r.c); break;
        case T_SHORT: duk_push_int(ctx, r.s); break;
        case T_INT: duk_push_int(ctx, r.i); break;
        case T_LONG: duk_push_number(ctx, (duk_double_t) r.j); break;
        case T_FLOAT: duk_push_number(ctx, r.f); break;
        case T_DOUBLE: duk_push_number(ctx, r.d); break;
        default: decode = push_java(c, ctx, r.l); break;
        }
        if ((*env)->ExceptionCheck(env)) {
            duk_pop(ctx);
            failed = 1;
            decode = 0;
            push_java_exception(c, ctx);
        }
    } else if ((*env)->ExceptionCheck(env)) {
        push_java_exception(c, ctx);
    } else {
        duk_push_string(ctx, err != NULL ? err : "cannot call Java method");
    }
    (*env)->PopLocalFrame(env, NULL);

    if (failed) {
        duk_push_error_object(ctx, err != NULL ? DUK_ERR_TYPE_ERROR : DUK_ERR_ERROR, "%s",
                duk_get_string(ctx, -1));
        (void) duk_throw(ctx);
    }
    if (decode) {
        duk_json_decode(ctx, -1);
    }
    return m->ret == T_VOID ? 0 : 1;
}

static JMethod *current_method(duk_context *ctx) {
    JMethod *m;
    duk_push_current_function(ctx);
    duk_get_prop_string(ctx, -1, KEY_METHOD);
    m = (JMethod *) duk_get_pointer(ctx, -1);
    duk_pop_2(ctx);
    return m;
}

static duk_ret_t method_call(duk_context *ctx) {
    DukJni *c = context_of(ctx);
    JMethod *m = current_method(ctx);
    jobject target = NULL;

    if (m->mode == MODE_WRAPPER || !m->is_static) {
        duk_push_this(ctx);
        target = get_jref(ctx, -1);
        duk_pop(ctx);
        if (target == NULL) {
            return duk_error(ctx, DUK_ERR_TYPE_ERROR, "not called on a Java object");
        }
    }
    return invoke(ctx, c, m, target);
}

/* Proxy traps: (target, key[, value], receiver); the Java method takes (object, key[, value]). */
static duk_ret_t proxy_get(duk_context *ctx) {
    DukJni *c = context_of(ctx);
    JMethod *m = current_method(ctx);
    jobject target = get_jref(ctx, 0);

    if (!duk_is_string(ctx, 1) || duk_is_symbol(ctx, 1)) {
        return 0;
    }
    duk_set_top(ctx, 2);
    duk_remove(ctx, 0);
    return invoke(ctx, c, m, target);
}

static duk_ret_t proxy_set(duk_context *ctx) {
    DukJni *c = context_of(ctx);
    JMethod *m = current_method(ctx);
    jobject target = get_jref(ctx, 0);

    if (duk_is_string(ctx, 1) && !duk_is_symbol(ctx, 1)) {
        duk_set_top(ctx, 3);
        duk_remove(ctx, 0);
        invoke(ctx, c, m, target);
    }
    duk_push_true(ctx);
    return 1;
}

static duk_ret_t proxy_has(duk_context *ctx) {
    DukJni *c = context_of(ctx);
    JMethod *m = current_method(ctx);
    jobject target = get_jref(ctx, 0);

    if (!duk_is_string(ctx, 1) || duk_is_symbol(ctx, 1)) {
        duk_push_false(ctx);
        return 1;
    }
    duk_set_top(ctx, 2);
    duk_remove(ctx, 0);
    if (invoke(ctx, c, m, target) == 0) {
        duk_push_undefined(ctx);
    }
    duk_push_boolean(ctx, duk_to_boolean(ctx, -1));
    return 1;
}

/* Releases the Java object behind a wrapper when the script side lets go of it. */
static duk_ret_t java_object_finalizer(duk_context *ctx) {
    DukJni *c = context_of(ctx);
    jobject ref = get_jref(ctx, 0);

    if (ref != NULL) {
        (*c->env)->DeleteGlobalRef(c->env, ref);
        c->stats[STAT_RELEASE_OBJECT]++;
        duk_del_prop_string(ctx, 0, KEY_JREF);
    }
    return 0;
}

/* ------------------------------------------------------------------------------------------ */
/* Registration                                                                                */
/* ------------------------------------------------------------------------------------------ */

static int type_of(DukJni *c, jclass cls) {
    JNIEnv *env = c->env;
    jstring jname = (jstring) (*env)->CallObjectMethod(env, cls, c->class_name);
    const char *name;
    int t = T_OBJECT;

    check_java(c, c->ctx);
    name = (*env)->GetStringUTFChars(env, jname, NULL);
    if (name == NULL) {
        check_java(c, c->ctx);
        return T_OBJECT;
    }

    if (strcmp(name, "void") == 0) {
        t = T_VOID;
    } else if (strcmp(name, "boolean") == 0) {
        t = T_BOOLEAN;
    } else if (strcmp(name, "byte") == 0) {
        t = T_BYTE;
    } else if (strcmp(name, "char") == 0) {
        t = T_CHAR;
    } else if (strcmp(name, "short") == 0) {
        t = T_SHORT;
    } else if (strcmp(name, "int") == 0) {
        t = T_INT;
    } else if (strcmp(name, "long") == 0) {
        t = T_LONG;
    } else if (strcmp(name, "float") == 0) {
        t = T_FLOAT;
    } else if (strcmp(name, "double") == 0) {
        t = T_DOUBLE;
    } else if (strcmp(name, "java.lang.String") == 0) {
        t = T_STRING;
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    (*env)->DeleteLocalRef(env, jname);
    return t;
}

static jclass global_class(DukJni *c, jclass cls, int t) {
    return t >= T_STRING ? (jclass) (*c->env)->NewGlobalRef(c->env, cls) : NULL;
}

static JMethod *new_method(DukJni *c, jobject method, int mode) {
    JNIEnv *env = c->env;
    JMethod *m = (JMethod *) calloc(1, sizeof(JMethod));
    jobjectArray params;
    jclass cls;
    int i;

    if (m == NULL) {
        (void) duk_error(c->ctx, DUK_ERR_ERROR, "out of memory");
    }
    m->mode = mode;
    m->next = c->methods;
    c->methods = m;
    c->stats[STAT_SET_METHOD]++;
    m->id = (*env)->FromReflectedMethod(env, method);
    cls = (jclass) (*env)->CallObjectMethod(env, method, c->member_declaring_class);
    check_java(c, c->ctx);
    m->owner = (jclass) (*env)->NewGlobalRef(env, cls);
    (*env)->DeleteLocalRef(env, cls);
    m->is_static = ((*env)->CallIntMethod(env, method, c->member_modifiers) & ACC_STATIC) != 0;
    check_java(c, c->ctx);
    m->varargs = (*env)->CallBooleanMethod(env, method, c->method_is_var_args) ? 1 : 0;
    check_java(c, c->ctx);
    cls = (jclass) (*env)->CallObjectMethod(env, method, c->method_return_type);
    check_java(c, c->ctx);
    m->ret = type_of(c, cls);
    (*env)->DeleteLocalRef(env, cls);

    params = (jobjectArray) (*env)->CallObjectMethod(env, method, c->method_parameter_types);
    check_java(c, c->ctx);
    m->nparams = (*env)->GetArrayLength(env, params);
    m->types = (int *) calloc((size_t) m->nparams + 1, sizeof(int));
    m->classes = (jclass *) calloc((size_t) m->nparams + 1, sizeof(jclass));
    if (m->types == NULL || m->classes == NULL) {
        m->nparams = 0;
        (void) duk_error(c->ctx, DUK_ERR_ERROR, "out of memory");
    }
    for (i = 0; i < m->nparams; i++) {
        cls = (jclass) (*env)->GetObjectArrayElement(env, params, i);
        m->types[i] = type_of(c, cls);
        m->classes[i] = global_class(c, cls, m->types[i]);
        (*env)->DeleteLocalRef(env, cls);
    }
    (*env)->DeleteLocalRef(env, params);
    if (m->varargs && m->nparams > 0) {
        cls = (jclass) (*env)->CallObjectMethod(env, m->classes[m->nparams - 1],
                c->class_component_type);
        check_java(c, c->ctx);
        m->comp_type = type_of(c, cls);
        m->comp_class = global_class(c, cls, m->comp_type);
        (*env)->DeleteLocalRef(env, cls);
    } else {
        m->varargs = 0;
    }
    return m;
}

static void free_method(DukJni *c, JMethod *m) {
    JNIEnv *env = c->env;
    int i;

    for (i = 0; m->classes != NULL && i < m->nparams; i++) {
        if (m->classes[i] != NULL) {
            (*env)->DeleteGlobalRef(env, m->classes[i]);
        }
    }
    if (m->comp_class != NULL) {
        (*env)->DeleteGlobalRef(env, m->comp_class);
    }
    if (m->owner != NULL) {
        (*env)->DeleteGlobalRef(env, m->owner);
    }
    free(m->types);
    free(m->classes);
    free(m);
    c->stats[STAT_RELEASE_METHOD]++;
}

static void push_method_function(DukJni *c, duk_context *ctx, jobject method, int mode,
        duk_c_function fn, duk_idx_t nargs) {
    JMethod *m = new_method(c, method, mode);
    duk_push_c_function(ctx, fn, nargs);
    duk_push_pointer(ctx, (void *) m);
    duk_put_prop_string(ctx, -2, KEY_METHOD);
}

static void push_member_name(DukJni *c, duk_context *ctx, jobject member) {
    JNIEnv *env = c->env;
    jstring name = (jstring) (*env)->CallObjectMethod(env, member, c->member_name);
    check_java(c, ctx);
    push_jstring(c, ctx, name);
    (*env)->DeleteLocalRef(env, name);
}

/* Pushes the value of a static field. */
static void push_static_field(DukJni *c, duk_context *ctx, jobject field) {
    JNIEnv *env = c->env;
    jfieldID id = (*env)->FromReflectedField(env, field);
    jclass owner = (jclass) (*env)->CallObjectMethod(env, field, c->member_declaring_class);
    jclass type;
    jobject value;

    check_java(c, ctx);
    type = (jclass) (*env)->CallObjectMethod(env, field, c->field_type);
    check_java(c, ctx);

    switch (type_of(c, type)) {
    case T_BOOLEAN:
        duk_push_boolean(ctx, (*env)->GetStaticBooleanField(env, owner, id));
        break;
    case T_BYTE: duk_push_int(ctx, (*env)->GetStaticByteField(env, owner, id)); break;
    case T_CHAR: duk_push_int(ctx, (*env)->GetStaticCharField(env, owner, id)); break;
    case T_SHORT: duk_push_int(ctx, (*env)->GetStaticShortField(env, owner, id)); break;
    case T_INT: duk_push_int(ctx, (*env)->GetStaticIntField(env, owner, id)); break;
    case T_LONG:
        duk_push_number(ctx, (duk_double_t) (*env)->GetStaticLongField(env, owner, id));
        break;
    case T_FLOAT: duk_push_number(ctx, (*env)->GetStaticFloatField(env, owner, id)); break;
    case T_DOUBLE: duk_push_number(ctx, (*env)->GetStaticDoubleField(env, owner, id)); break;
    default:
        value = (*env)->GetStaticObjectField(env, owner, id);
        push_java_decoded(c, ctx, value);
        (*env)->DeleteLocalRef(env, value);
        break;
    }
    (*env)->DeleteLocalRef(env, type);
    (*env)->DeleteLocalRef(env, owner);
}

/* Defines methods, {name, getter, setter} accessors and constants on the object at obj_idx. */
static void define_members(DukJni *c, duk_context *ctx, duk_idx_t obj_idx, jobjectArray accessors,
        jobjectArray methods, jobjectArray fields, int mode) {
    JNIEnv *env = c->env;
    jsize i, n;

    obj_idx = duk_normalize_index(ctx, obj_idx);
    n = methods != NULL ? (*env)->GetArrayLength(env, methods) : 0;
    for (i = 0; i < n; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        push_member_name(c, ctx, method);
        push_method_function(c, ctx, method, mode, method_call, DUK_VARARGS);
        duk_put_prop(ctx, obj_idx);
        (*env)->DeleteLocalRef(env, method);
    }

    n = accessors != NULL ? (*env)->GetArrayLength(env, accessors) : 0;
    for (i = 0; i < n; i++) {
        jobjectArray entry = (jobjectArray) (*env)->GetObjectArrayElement(env, accessors, i);
        jstring name = (jstring) (*env)->GetObjectArrayElement(env, entry, 0);
        jobject getter = (*env)->GetObjectArrayElement(env, entry, 1);
        jobject setter = (*env)->GetObjectArrayElement(env, entry, 2);
        duk_uint_t flags = DUK_DEFPROP_SET_ENUMERABLE | DUK_DEFPROP_SET_CONFIGURABLE;

        push_jstring(c, ctx, name);
        if (getter != NULL) {
            push_method_function(c, ctx, getter, mode, method_call, DUK_VARARGS);
            flags |= DUK_DEFPROP_HAVE_GETTER;
        }
        if (setter != NULL) {
            push_method_function(c, ctx, setter, mode, method_call, DUK_VARARGS);
            flags |= DUK_DEFPROP_HAVE_SETTER;
        }
        duk_def_prop(ctx, obj_idx, flags);
        (*env)->DeleteLocalRef(env, setter);
        (*env)->DeleteLocalRef(env, getter);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, entry);
    }

    n = fields != NULL ? (*env)->GetArrayLength(env, fields) : 0;
    for (i = 0; i < n; i++) {
        jobject field = (*env)->GetObjectArrayElement(env, fields, i);
        push_member_name(c, ctx, field);
        push_static_field(c, ctx, field);
        duk_def_prop(ctx, obj_idx, DUK_DEFPROP_HAVE_VALUE | DUK_DEFPROP_CLEAR_WRITABLE
                | DUK_DEFPROP_SET_ENUMERABLE | DUK_DEFPROP_CLEAR_CONFIGURABLE);
        (*env)->DeleteLocalRef(env, field);
    }
}

/* The wrapper entry for value (a prototype, or a Proxy handler), created when missing. */
static int wrapper_entry(DukJni *c, duk_context *ctx, jclass value, int is_proxy) {
    int w = find_wrapper(c, value, is_proxy);

    if (w < 0) {
        Wrapper *grown = (Wrapper *) realloc(c->wrappers, sizeof(Wrapper) * (size_t) (c->nwrappers + 1));
        if (grown == NULL) {
            (void) duk_error(ctx, DUK_ERR_ERROR, "out of memory");
        }
        c->wrappers = grown;
        w = c->nwrappers++;
        c->wrappers[w].value = (jclass) (*c->env)->NewGlobalRef(c->env, value);
        c->wrappers[w].is_proxy = is_proxy;
        c->stats[STAT_SET_WRAPPER]++;
        duk_push_heap_stash(ctx);
        duk_get_prop_string(ctx, -1, "wrappers");
        duk_push_object(ctx);
        duk_put_prop_index(ctx, -2, (duk_uarridx_t) w);
        duk_pop_2(ctx);
    }
    return w;
}

/* Links each wrapper prototype to the prototype of its nearest wrapped superclass. */
static void link_prototypes(DukJni *c, duk_context *ctx) {
    JNIEnv *env = c->env;
    int i;

    for (i = 0; i < c->nwrappers; i++) {
        jclass super;
        int parent;
        if (c->wrappers[i].is_proxy) {
            continue;
        }
        super = (*env)->GetSuperclass(env, c->wrappers[i].value);
        parent = super != NULL ? find_wrapper_for_class(c, super, 0) : -1;
        if (super != NULL) {
            (*env)->DeleteLocalRef(env, super);
        }
        if (parent >= 0) {
            push_stash_entry(ctx, "wrappers", (duk_uarridx_t) i);
            push_stash_entry(ctx, "wrappers", (duk_uarridx_t) parent);
            duk_set_prototype(ctx, -2);
            duk_pop(ctx);
        }
    }
}

/* ------------------------------------------------------------------------------------------ */
/* Entry points                                                                                */
/* ------------------------------------------------------------------------------------------ */

static DukJni *enter(JNIEnv *env, jlong context) {
    DukJni *c = (DukJni *) (uintptr_t) context;

    if (c == NULL) {
        jclass cls = (*env)->FindClass(env, "com/amazon/gloriaduktape/DuktapeException");
        if (cls != NULL) {
            (*env)->ThrowNew(env, cls, "Duktape context is closed");
        }
        return NULL;
    }
    c->env = env;
    return c;
}

/* Runs fn protected; a script error or a Java exception raised on the way becomes a
 * DuktapeException. */
static void run(DukJni *c, duk_safe_call_function fn, void *udata) {
    JNIEnv *env = c->env;
    duk_context *ctx = c->ctx;
    duk_int_t rc = duk_safe_call(ctx, fn, udata, 0, 1);

    if ((*env)->ExceptionCheck(env)) {
        duk_pop(ctx);
        push_java_exception(c, ctx);
        throw_duktape_exception(c, ctx, -1);
    } else if (rc != DUK_EXEC_SUCCESS) {
        duk_safe_to_stacktrace(ctx, -1);
        throw_duktape_exception(c, ctx, -1);
    }
    duk_pop(ctx);
}

typedef struct {
    DukJni *c;
    jstring text;
    jobject object;
    jobjectArray args;
    jlong index;
    jobject result;
    int want_result;
    jobjectArray accessors;
    jobjectArray methods;
    jobjectArray fields;
    jclass value;
    jobject get;
    jobject set;
    jobject has;
} Call;

/* Leaves the top value, as a Java object, in call->result. */
static void take_result(Call *call, duk_context *ctx) {
    if (call->want_result) {
        int kind = prepare_value(ctx, -1, T_OBJECT);
        call->result = to_java_object(call->c, ctx, -1, kind);
    }
}

static duk_idx_t push_args(DukJni *c, duk_context *ctx, jobjectArray args) {
    JNIEnv *env = c->env;
    jsize n = args != NULL ? (*env)->GetArrayLength(env, args) : 0;
    jsize i;

    duk_require_stack(ctx, n + 4);
    for (i = 0; i < n; i++) {
        jobject arg = (*env)->GetObjectArrayElement(env, args, i);
        push_java_decoded(c, ctx, arg);
        (*env)->DeleteLocalRef(env, arg);
    }
    return n;
}

static duk_ret_t safe_evaluate(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;

    push_jstring(call->c, ctx, call->text);
    duk_push_string(ctx, "input");
    duk_compile(ctx, 0);
    if (call->object != NULL) {
        push_java_decoded(call->c, ctx, call->object);
    } else {
        duk_push_undefined(ctx);
    }
    duk_call_method(ctx, 0);
    take_result(call, ctx);
    return 1;
}

static duk_ret_t safe_call_global(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;
    duk_idx_t n;

    duk_push_global_object(ctx);
    push_jstring(call->c, ctx, call->text);
    duk_get_prop(ctx, -2);
    n = push_args(call->c, ctx, call->args);
    duk_call(ctx, n);
    take_result(call, ctx);
    return 1;
}

static duk_ret_t safe_call_function(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;
    duk_idx_t n;

    push_stash_entry(ctx, "functions", (duk_uarridx_t) call->index);
    n = push_args(call->c, ctx, call->args);
    duk_call(ctx, n);
    take_result(call, ctx);
    return 1;
}

static duk_ret_t safe_register_object(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;

    duk_push_global_object(ctx);
    push_jstring(call->c, ctx, call->text);
    push_java_decoded(call->c, ctx, call->object);
    duk_put_prop(ctx, -3);
    call->c->stats[STAT_REGISTER_OBJECT]++;
    return 0;
}

static duk_ret_t safe_register_object_methods(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;

    duk_push_global_object(ctx);
    push_jstring(call->c, ctx, call->text);
    duk_get_prop(ctx, -2);
    if (!duk_is_object(ctx, -1)) {
        return duk_error(ctx, DUK_ERR_TYPE_ERROR, "no registered object '%s'",
                duk_safe_to_string(ctx, -2));
    }
    define_members(call->c, ctx, -1, call->accessors, call->methods, call->fields, MODE_OBJECT);
    return 0;
}

static duk_ret_t safe_register_wrapper(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;
    int w = wrapper_entry(call->c, ctx, call->value, 0);

    push_stash_entry(ctx, "wrappers", (duk_uarridx_t) w);
    define_members(call->c, ctx, -1, call->accessors, call->methods, call->fields, MODE_WRAPPER);
    link_prototypes(call->c, ctx);
    call->c->stats[STAT_REGISTER_WRAPPER]++;
    return 0;
}

static duk_ret_t safe_register_proxy(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;
    int w = wrapper_entry(call->c, ctx, call->value, 1);

    push_stash_entry(ctx, "wrappers", (duk_uarridx_t) w);
    if (call->get != NULL) {
        push_method_function(call->c, ctx, call->get, MODE_WRAPPER, proxy_get, 3);
        duk_put_prop_string(ctx, -2, "get");
    }
    if (call->set != NULL) {
        push_method_function(call->c, ctx, call->set, MODE_WRAPPER, proxy_set, 4);
        duk_put_prop_string(ctx, -2, "set");
    }
    if (call->has != NULL) {
        push_method_function(call->c, ctx, call->has, MODE_WRAPPER, proxy_has, 2);
        duk_put_prop_string(ctx, -2, "has");
    }
    call->c->stats[STAT_REGISTER_WRAPPER]++;
    return 0;
}

static duk_ret_t safe_release(duk_context *ctx, void *udata) {
    Call *call = (Call *) udata;

    duk_push_heap_stash(ctx);
    duk_get_prop_string(ctx, -1, "functions");
    duk_del_prop_index(ctx, -1, (duk_uarridx_t) call->index);
    return 0;
}

static jclass global_find_class(JNIEnv *env, const char *name) {
    jclass local = (*env)->FindClass(env, name);
    jclass global;
    if (local == NULL) {
        return NULL;
    }
    global = (jclass) (*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    return global;
}

static int init_java(DukJni *c) {
    JNIEnv *env = c->env;
    jclass cls;
    jfieldID null_field;
    jobject json_null;

    if ((c->cls_exception = global_find_class(env, "com/amazon/gloriaduktape/DuktapeException")) == NULL
            || (c->cls_function = global_find_class(env, "com/amazon/gloriaduktape/DuktapeFunction")) == NULL
            || (c->cls_string = global_find_class(env, "java/lang/String")) == NULL
            || (c->cls_boolean = global_find_class(env, "java/lang/Boolean")) == NULL
            || (c->cls_integer = global_find_class(env, "java/lang/Integer")) == NULL
            || (c->cls_double = global_find_class(env, "java/lang/Double")) == NULL
            || (c->cls_number = global_find_class(env, "java/lang/Number")) == NULL
            || (c->cls_json_object = global_find_class(env, "org/json/JSONObject")) == NULL
            || (c->cls_json_array = global_find_class(env, "org/json/JSONArray")) == NULL) {
        return 0;
    }
    c->exception_init = (*env)->GetMethodID(env, c->cls_exception, "<init>", "(Ljava/lang/String;)V");
    c->function_init = (*env)->GetMethodID(env, c->cls_function, "<init>", "(JJ)V");
    c->function_index = (*env)->GetMethodID(env, c->cls_function, "getIndex", "()J");
    c->function_context = (*env)->GetMethodID(env, c->cls_function, "getContext", "()J");
    c->boolean_value_of = (*env)->GetStaticMethodID(env, c->cls_boolean, "valueOf", "(Z)Ljava/lang/Boolean;");
    c->boolean_value = (*env)->GetMethodID(env, c->cls_boolean, "booleanValue", "()Z");
    c->integer_value_of = (*env)->GetStaticMethodID(env, c->cls_integer, "valueOf", "(I)Ljava/lang/Integer;");
    c->double_value_of = (*env)->GetStaticMethodID(env, c->cls_double, "valueOf", "(D)Ljava/lang/Double;");
    c->number_double_value = (*env)->GetMethodID(env, c->cls_number, "doubleValue", "()D");
    c->json_object_init = (*env)->GetMethodID(env, c->cls_json_object, "<init>", "(Ljava/lang/String;)V");
    c->json_array_init = (*env)->GetMethodID(env, c->cls_json_array, "<init>", "(Ljava/lang/String;)V");
    null_field = (*env)->GetStaticFieldID(env, c->cls_json_object, "NULL", "Ljava/lang/Object;");
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    json_null = (*env)->GetStaticObjectField(env, c->cls_json_object, null_field);
    c->json_null = (*env)->NewGlobalRef(env, json_null);
    (*env)->DeleteLocalRef(env, json_null);

    cls = (*env)->FindClass(env, "java/lang/Object");
    c->object_to_string = (*env)->GetMethodID(env, cls, "toString", "()Ljava/lang/String;");
    (*env)->DeleteLocalRef(env, cls);
    cls = (*env)->FindClass(env, "java/lang/Class");
    c->class_name = (*env)->GetMethodID(env, cls, "getName", "()Ljava/lang/String;");
    c->class_component_type = (*env)->GetMethodID(env, cls, "getComponentType", "()Ljava/lang/Class;");
    (*env)->DeleteLocalRef(env, cls);
    cls = (*env)->FindClass(env, "java/lang/reflect/Member");
    c->member_name = (*env)->GetMethodID(env, cls, "getName", "()Ljava/lang/String;");
    c->member_modifiers = (*env)->GetMethodID(env, cls, "getModifiers", "()I");
    c->member_declaring_class = (*env)->GetMethodID(env, cls, "getDeclaringClass", "()Ljava/lang/Class;");
    (*env)->DeleteLocalRef(env, cls);
    cls = (*env)->FindClass(env, "java/lang/reflect/Method");
    c->method_parameter_types = (*env)->GetMethodID(env, cls, "getParameterTypes", "()[Ljava/lang/Class;");
    c->method_return_type = (*env)->GetMethodID(env, cls, "getReturnType", "()Ljava/lang/Class;");
    c->method_is_var_args = (*env)->GetMethodID(env, cls, "isVarArgs", "()Z");
    (*env)->DeleteLocalRef(env, cls);
    cls = (*env)->FindClass(env, "java/lang/reflect/Field");
    c->field_type = (*env)->GetMethodID(env, cls, "getType", "()Ljava/lang/Class;");
    (*env)->DeleteLocalRef(env, cls);
    return !(*env)->ExceptionCheck(env);
}

static void release_java(DukJni *c) {
    JNIEnv *env = c->env;
    jobject refs[] = {
        c->cls_exception, c->cls_function, c->cls_string, c->cls_boolean, c->cls_integer,
        c->cls_double, c->cls_number, c->cls_json_object, c->cls_json_array, c->json_null
    };
    size_t i;

    for (i = 0; i < sizeof(refs) / sizeof(refs[0]); i++) {
        if (refs[i] != NULL) {
            (*env)->DeleteGlobalRef(env, refs[i]);
        }
    }
}

static void destroy(DukJni *c) {
    JNIEnv *env = c->env;
    int i;

    /* Destroying the heap runs the finalizers that release wrapped Java objects. */
    duk_destroy_heap(c->ctx);
    while (c->methods != NULL) {
        JMethod *next = c->methods->next;
        free_method(c, c->methods);
        c->methods = next;
    }
    for (i = 0; i < c->nwrappers; i++) {
        (*env)->DeleteGlobalRef(env, c->wrappers[i].value);
        c->stats[STAT_RELEASE_WRAPPER]++;
    }
    free(c->wrappers);
    c->wrappers = NULL;
    c->nwrappers = 0;
}

static void fill_statistics(DukJni *c, jobject statistics) {
    JNIEnv *env = c->env;
    jclass cls = (*env)->GetObjectClass(env, statistics);
    jmethodID set = (*env)->GetMethodID(env, cls, "set", "(II)V");
    int i;

    (*env)->DeleteLocalRef(env, cls);
    for (i = 0; set != NULL && i < STAT_COUNT && !(*env)->ExceptionCheck(env); i++) {
        (*env)->CallVoidMethod(env, statistics, set, (jint) i, c->stats[i]);
    }
}

JNIEXPORT jlong JNICALL
Java_com_amazon_gloriaduktape_Duktape_createContext(JNIEnv *env, jclass clazz) {
    DukJni *c = (DukJni *) calloc(1, sizeof(DukJni));
    (void) clazz;

    if (c == NULL) {
        return 0;
    }
    c->env = env;
    c->next_function = 1;
    if (!init_java(c)) {
        release_java(c);
        free(c);
        return 0;
    }
    c->ctx = duk_create_heap(NULL, NULL, NULL, c, fatal_handler);
    if (c->ctx == NULL) {
        release_java(c);
        free(c);
        return 0;
    }
    duk_push_heap_stash(c->ctx);
    duk_push_object(c->ctx);
    duk_put_prop_string(c->ctx, -2, "functions");
    duk_push_array(c->ctx);
    duk_put_prop_string(c->ctx, -2, "wrappers");
    duk_push_c_function(c->ctx, java_object_finalizer, 2);
    duk_put_prop_string(c->ctx, -2, "finalizer");
    duk_pop(c->ctx);
    return (jlong) (uintptr_t) c;
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_destroyContext(JNIEnv *env, jclass clazz, jlong context) {
    DukJni *c = enter(env, context);
    (void) clazz;

    if (c != NULL) {
        destroy(c);
        release_java(c);
        free(c);
    }
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_destroyContextWithStatistics(JNIEnv *env, jclass clazz,
        jlong context, jobject statistics) {
    DukJni *c = enter(env, context);
    (void) clazz;

    if (c != NULL) {
        destroy(c);
        fill_statistics(c, statistics);
        release_java(c);
        free(c);
    }
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_getStatistics(JNIEnv *env, jclass clazz, jlong context,
        jobject statistics) {
    DukJni *c = enter(env, context);
    (void) clazz;

    if (c != NULL) {
        fill_statistics(c, statistics);
    }
}

JNIEXPORT jlong JNICALL
Java_com_amazon_gloriaduktape_Duktape_getScriptContext(JNIEnv *env, jclass clazz, jlong context) {
    (void) env;
    (void) clazz;
    return context;
}

JNIEXPORT jobject JNICALL
Java_com_amazon_gloriaduktape_Duktape_evaluateGlobalFunction(JNIEnv *env, jclass clazz,
        jlong context, jstring name, jobjectArray args) {
    DukJni *c = enter(env, context);
    Call call;
    (void) clazz;

    if (c == NULL) {
        return NULL;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.text = name;
    call.args = args;
    call.want_result = 1;
    run(c, safe_call_global, &call);
    return (*env)->ExceptionCheck(env) ? NULL : call.result;
}

static jobject evaluate(JNIEnv *env, jlong context, jstring js, jobject object, int want_result) {
    DukJni *c = enter(env, context);
    Call call;

    if (c == NULL) {
        return NULL;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.text = js;
    call.object = object;
    call.want_result = want_result;
    run(c, safe_evaluate, &call);
    return (*env)->ExceptionCheck(env) ? NULL : call.result;
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_evaluateNoResult(JNIEnv *env, jclass clazz, jlong context,
        jstring js, jobject object) {
    (void) clazz;
    evaluate(env, context, js, object, 0);
}

JNIEXPORT jobject JNICALL
Java_com_amazon_gloriaduktape_Duktape_evaluateWithResult(JNIEnv *env, jclass clazz, jlong context,
        jstring js, jobject object) {
    (void) clazz;
    return evaluate(env, context, js, object, 1);
}

static jobject call_function(JNIEnv *env, jlong context, jlong index, jobjectArray args,
        int want_result) {
    DukJni *c = enter(env, context);
    Call call;

    if (c == NULL) {
        return NULL;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.index = index;
    call.args = args;
    call.want_result = want_result;
    run(c, safe_call_function, &call);
    return (*env)->ExceptionCheck(env) ? NULL : call.result;
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_callNoResult(JNIEnv *env, jclass clazz, jlong context,
        jlong index, jobjectArray args) {
    (void) clazz;
    call_function(env, context, index, args, 0);
}

JNIEXPORT jobject JNICALL
Java_com_amazon_gloriaduktape_Duktape_callWithResult(JNIEnv *env, jclass clazz, jlong context,
        jlong index, jobjectArray args) {
    (void) clazz;
    return call_function(env, context, index, args, 1);
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_registerObject(JNIEnv *env, jclass clazz, jlong context,
        jobject object, jstring name) {
    DukJni *c = enter(env, context);
    Call call;
    (void) clazz;

    if (c == NULL) {
        return;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.text = name;
    call.object = object;
    run(c, safe_register_object, &call);
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_registerObjectMethods(JNIEnv *env, jclass clazz,
        jlong context, jstring name, jobjectArray accessors, jobjectArray methods,
        jobjectArray fields) {
    DukJni *c = enter(env, context);
    Call call;
    (void) clazz;

    if (c == NULL) {
        return;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.text = name;
    call.accessors = accessors;
    call.methods = methods;
    call.fields = fields;
    run(c, safe_register_object_methods, &call);
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_registerWrapper(JNIEnv *env, jclass clazz, jlong context,
        jclass wrapper, jclass value, jstring name, jobjectArray accessors, jobjectArray methods,
        jobjectArray fields) {
    DukJni *c = enter(env, context);
    Call call;
    (void) clazz;
    (void) wrapper;
    (void) name;

    if (c == NULL) {
        return;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.value = value;
    call.accessors = accessors;
    call.methods = methods;
    call.fields = fields;
    run(c, safe_register_wrapper, &call);
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_registerProxy(JNIEnv *env, jclass clazz, jlong context,
        jclass wrapper, jclass value, jobject get, jobject set, jobject has) {
    DukJni *c = enter(env, context);
    Call call;
    (void) clazz;
    (void) wrapper;

    if (c == NULL) {
        return;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.value = value;
    call.get = get;
    call.set = set;
    call.has = has;
    run(c, safe_register_proxy, &call);
}

JNIEXPORT void JNICALL
Java_com_amazon_gloriaduktape_Duktape_releaseObjectReference(JNIEnv *env, jclass clazz,
        jlong context, jlong index) {
    DukJni *c = enter(env, context);
    Call call;
    (void) clazz;

    if (c == NULL) {
        return;
    }
    memset(&call, 0, sizeof(call));
    call.c = c;
    call.index = index;
    run(c, safe_release, &call);
}
