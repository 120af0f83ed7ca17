/*
 * Stand-in for the native xmtp_sdk library: the uniffi runtime side (RustBuffer allocation, call
 * statuses and errors, the Rust-future poll/complete/free protocol, refcounted object handles and
 * the callback vtables Kotlin registers), plus the wire-format reader and writer.
 */
#include "runtime.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <openssl/rand.h>

/* ---------------------------------------------------------------- buffers */

RustBuffer sa_buf_alloc(uint64_t size) {
    RustBuffer b;
    b.capacity = size;
    b.len = size;
    b.data = calloc(1, size ? size : 1);
    return b;
}

void sa_buf_free(RustBuffer buf) {
    free(buf.data);
}

RustBuffer sa_buf_copy(const uint8_t *data, size_t len) {
    RustBuffer b = sa_buf_alloc(len);
    if (len) memcpy(b.data, data, len);
    return b;
}

RustBuffer ffi_xmtp_sdk_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    (void)st;
    return sa_buf_alloc(size);
}

RustBuffer ffi_xmtp_sdk_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus *st) {
    (void)st;
    return sa_buf_copy(bytes.data, bytes.len > 0 ? (size_t)bytes.len : 0);
}

void ffi_xmtp_sdk_rustbuffer_free(RustBuffer buf, RustCallStatus *st) {
    (void)st;
    sa_buf_free(buf);
}

RustBuffer ffi_xmtp_sdk_rustbuffer_reserve(RustBuffer buf, uint64_t additional, RustCallStatus *st) {
    (void)st;
    if (buf.len + additional > buf.capacity) {
        uint64_t cap = buf.len + additional;
        buf.data = realloc(buf.data, cap ? cap : 1);
        buf.capacity = cap;
    }
    return buf;
}

void w_init(W *w) { w->d = NULL; w->len = w->cap = 0; }
void w_free(W *w) { free(w->d); w_init(w); }

void w_raw(W *w, const void *p, size_t n) {
    if (w->len + n > w->cap) {
        size_t cap = w->cap ? w->cap : 64;
        while (cap < w->len + n) cap *= 2;
        w->d = realloc(w->d, cap);
        w->cap = cap;
    }
    if (n) memcpy(w->d + w->len, p, n);
    w->len += n;
}

void w_i8(W *w, int8_t v) { w_raw(w, &v, 1); }

void w_i32(W *w, int32_t v) {
    uint8_t b[4];
    for (int i = 0; i < 4; i++) b[i] = (uint8_t)((uint32_t)v >> (24 - 8 * i));
    w_raw(w, b, 4);
}

void w_i64(W *w, int64_t v) {
    uint8_t b[8];
    for (int i = 0; i < 8; i++) b[i] = (uint8_t)((uint64_t)v >> (56 - 8 * i));
    w_raw(w, b, 8);
}

void w_str(W *w, const char *s) {
    if (!s) s = "";
    size_t n = strlen(s);
    w_i32(w, (int32_t)n);
    w_raw(w, s, n);
}

void w_bytes(W *w, const uint8_t *p, size_t n) {
    w_i32(w, (int32_t)n);
    w_raw(w, p, n);
}

void w_opt_str(W *w, const char *s) {
    w_i8(w, s ? 1 : 0);
    if (s) w_str(w, s);
}

RustBuffer w_finish(W *w) {
    RustBuffer b = sa_buf_copy(w->d, w->len);
    w_free(w);
    return b;
}

void r_init(R *r, const uint8_t *d, size_t len) { r->d = d; r->len = len; r->pos = 0; r->err = 0; }

const uint8_t *r_take(R *r, size_t n) {
    if (r->err || r->pos + n > r->len) { r->err = 1; return NULL; }
    const uint8_t *p = r->d + r->pos;
    r->pos += n;
    return p;
}

int8_t r_i8(R *r) { const uint8_t *p = r_take(r, 1); return p ? (int8_t)p[0] : 0; }

int32_t r_i32(R *r) {
    const uint8_t *p = r_take(r, 4);
    if (!p) return 0;
    return (int32_t)((uint32_t)p[0] << 24 | (uint32_t)p[1] << 16 | (uint32_t)p[2] << 8 | p[3]);
}

int64_t r_i64(R *r) {
    const uint8_t *p = r_take(r, 8);
    if (!p) return 0;
    uint64_t v = 0;
    for (int i = 0; i < 8; i++) v = v << 8 | p[i];
    return (int64_t)v;
}

uint8_t *r_bytes(R *r, size_t *n) {
    int32_t len = r_i32(r);
    const uint8_t *p = len >= 0 ? r_take(r, (size_t)len) : NULL;
    if (!p) { r->err = 1; *n = 0; return calloc(1, 1); }
    uint8_t *out = malloc((size_t)len + 1);
    memcpy(out, p, (size_t)len);
    out[len] = 0;
    *n = (size_t)len;
    return out;
}

char *r_str(R *r) { size_t n; return (char *)r_bytes(r, &n); }

char *r_opt_str(R *r) { return r_i8(r) ? r_str(r) : NULL; }

char *sa_buf_string(RustBuffer buf) {
    char *s = malloc(buf.len + 1);
    if (buf.len) memcpy(s, buf.data, buf.len);
    s[buf.len] = 0;
    return s;
}

/* ---------------------------------------------------------------- call status */

static RustBuffer string_buf(const char *s) { return sa_buf_copy((const uint8_t *)s, strlen(s)); }

void sa_panic(RustCallStatus *st, const char *message) {
    if (!st) return;
    st->code = 2;
    st->error_buf = string_buf(message);
}

void sa_unsupported(RustCallStatus *st, const char *name) {
    char msg[256];
    snprintf(msg, sizeof msg, "%s is not supported by the native stand-in", name);
    sa_panic(st, msg);
}

/* XmtpError: i32 tag, then ErrorDetails {code, category, retryable, message, streamFailure?}. */
RustBuffer sa_error_buf(int32_t tag, const char *code, const char *message) {
    W w;
    w_init(&w);
    /* ErrorCategory: NETWORK (1) when the backend is unavailable, IDENTITY (3) for signer and
     * identity errors, STORAGE (2), else VALIDATION (4) */
    int32_t category = tag == 12 ? 1 : tag == 4 || tag == 10 ? 3 : tag == 36 || (tag >= 6 && tag <= 9) ? 2 : 4;
    w_i32(&w, tag);
    w_str(&w, code);
    w_i32(&w, category);
    w_i8(&w, 0);
    w_str(&w, message);
    w_i8(&w, 0);
    return w_finish(&w);
}

void sa_error(RustCallStatus *st, int32_t tag, const char *code, const char *message) {
    if (!st) return;
    st->code = 1;
    st->error_buf = sa_error_buf(tag, code, message);
}

/* ---------------------------------------------------------------- futures */

struct Future {
    pthread_mutex_t mu;
    int ready;
    int abandoned; /* freed by Kotlin (cancelled) before it completed */
    ContinuationCallback cb;
    uint64_t cb_data;
    int8_t code;
    RustBuffer err;
    uint64_t u64;
    RustBuffer buf;
};

Future *fut_new(void) {
    Future *f = calloc(1, sizeof *f);
    pthread_mutex_init(&f->mu, NULL);
    return f;
}

uint64_t fut_handle(Future *f) { return (uint64_t)(uintptr_t)f; }

static void fut_destroy(Future *f) {
    free(f->err.data);
    free(f->buf.data);
    pthread_mutex_destroy(&f->mu);
    free(f);
}

static void fut_finish(Future *f) {
    pthread_mutex_lock(&f->mu);
    if (f->abandoned) {
        pthread_mutex_unlock(&f->mu);
        fut_destroy(f);
        return;
    }
    f->ready = 1;
    ContinuationCallback cb = f->cb;
    uint64_t data = f->cb_data;
    f->cb = NULL;
    pthread_mutex_unlock(&f->mu);
    if (cb) cb(data, 0);
}

int fut_drop_if_abandoned(Future *f) {
    pthread_mutex_lock(&f->mu);
    int abandoned = f->abandoned;
    pthread_mutex_unlock(&f->mu);
    if (abandoned) fut_destroy(f);
    return abandoned;
}

void fut_ok_u64(Future *f, uint64_t v) { f->u64 = v; fut_finish(f); }
void fut_ok_buf(Future *f, RustBuffer v) { f->buf = v; fut_finish(f); }
void fut_ok_void(Future *f) { fut_finish(f); }
void fut_err(Future *f, RustBuffer error_buf) { f->code = 1; f->err = error_buf; fut_finish(f); }
void fut_panic(Future *f, const char *message) { f->code = 2; f->err = string_buf(message); fut_finish(f); }

uint64_t sa_future_u64(uint64_t v) { Future *f = fut_new(); fut_ok_u64(f, v); return fut_handle(f); }
uint64_t sa_future_buf(RustBuffer v) { Future *f = fut_new(); fut_ok_buf(f, v); return fut_handle(f); }
uint64_t sa_future_void(void) { Future *f = fut_new(); fut_ok_void(f); return fut_handle(f); }

uint64_t sa_future_err(int32_t tag, const char *code, const char *message) {
    Future *f = fut_new();
    fut_err(f, sa_error_buf(tag, code, message));
    return fut_handle(f);
}

uint64_t sa_future_unsupported(const char *name) {
    char msg[256];
    snprintf(msg, sizeof msg, "%s is not supported by the native stand-in", name);
    Future *f = fut_new();
    fut_panic(f, msg);
    return fut_handle(f);
}

static Future *fut_of(uint64_t h) { return (Future *)(uintptr_t)h; }

static void fut_poll(uint64_t h, ContinuationCallback cb, uint64_t data) {
    Future *f = fut_of(h);
    pthread_mutex_lock(&f->mu);
    int ready = f->ready;
    if (!ready) { f->cb = cb; f->cb_data = data; }
    pthread_mutex_unlock(&f->mu);
    if (ready) cb(data, 0);
}

static void fut_status(Future *f, RustCallStatus *st) {
    if (f->code && st) {
        st->code = f->code;
        st->error_buf = f->err;
        f->err.data = NULL;
    }
}

/* A future still pending is left for its completer to destroy. */
static void fut_free(uint64_t h) {
    Future *f = fut_of(h);
    if (!f) return;
    pthread_mutex_lock(&f->mu);
    int pending = !f->ready;
    if (pending) { f->abandoned = 1; f->cb = NULL; }
    pthread_mutex_unlock(&f->mu);
    if (!pending) fut_destroy(f);
}

/* Every family shares the one Future; complete_<k> reads the field its family uses. */
#define FAMILY(k, T, EXPR)                                                                       \
    void ffi_xmtp_sdk_rust_future_poll_##k(uint64_t h, ContinuationCallback cb, uint64_t d) {    \
        fut_poll(h, cb, d);                                                                      \
    }                                                                                            \
    void ffi_xmtp_sdk_rust_future_cancel_##k(uint64_t h) { (void)h; }                            \
    void ffi_xmtp_sdk_rust_future_free_##k(uint64_t h) { fut_free(h); }                          \
    T ffi_xmtp_sdk_rust_future_complete_##k(uint64_t h, RustCallStatus *st) {                    \
        Future *f = fut_of(h);                                                                   \
        fut_status(f, st);                                                                       \
        return EXPR;                                                                             \
    }
FAMILY(u8, uint8_t, (uint8_t)f->u64)
FAMILY(i8, int8_t, (int8_t)f->u64)
FAMILY(u16, uint16_t, (uint16_t)f->u64)
FAMILY(i16, int16_t, (int16_t)f->u64)
FAMILY(u32, int32_t, (int32_t)f->u64)
FAMILY(i32, int32_t, (int32_t)f->u64)
FAMILY(u64, uint64_t, f->u64)
FAMILY(i64, uint64_t, f->u64)
FAMILY(f32, float, (float)f->u64)
FAMILY(f64, double, (double)f->u64)

void ffi_xmtp_sdk_rust_future_poll_void(uint64_t h, ContinuationCallback cb, uint64_t d) { fut_poll(h, cb, d); }
void ffi_xmtp_sdk_rust_future_cancel_void(uint64_t h) { (void)h; }
void ffi_xmtp_sdk_rust_future_free_void(uint64_t h) { fut_free(h); }
void ffi_xmtp_sdk_rust_future_complete_void(uint64_t h, RustCallStatus *st) { fut_status(fut_of(h), st); }

void ffi_xmtp_sdk_rust_future_poll_rust_buffer(uint64_t h, ContinuationCallback cb, uint64_t d) { fut_poll(h, cb, d); }
void ffi_xmtp_sdk_rust_future_cancel_rust_buffer(uint64_t h) { (void)h; }
void ffi_xmtp_sdk_rust_future_free_rust_buffer(uint64_t h) { fut_free(h); }
RustBuffer ffi_xmtp_sdk_rust_future_complete_rust_buffer(uint64_t h, RustCallStatus *st) {
    Future *f = fut_of(h);
    fut_status(f, st);
    RustBuffer b = f->buf;
    if (f->code || !b.data) {
        RustBuffer empty = {0, 0, NULL};
        return empty;
    }
    f->buf.data = NULL;
    return b;
}

/* ---------------------------------------------------------------- objects */

#define OBJ_MAGIC 0x5a5a0b1e
static pthread_mutex_t obj_mu = PTHREAD_MUTEX_INITIALIZER;

void *obj_new(size_t size, int kind, void (*drop)(Obj *o)) {
    Obj *o = calloc(1, size);
    o->magic = OBJ_MAGIC;
    o->kind = kind;
    o->refs = 1;
    o->drop = drop;
    return o;
}

uint64_t obj_handle(void *o) { return (uint64_t)(uintptr_t)o; }

void *obj_get(uint64_t handle, int kind) {
    Obj *o = (Obj *)(uintptr_t)handle;
    if (!o || (handle & 1) || o->magic != OBJ_MAGIC || (kind && o->kind != kind)) return NULL;
    return o;
}

void obj_retain(void *p) {
    pthread_mutex_lock(&obj_mu);
    ((Obj *)p)->refs++;
    pthread_mutex_unlock(&obj_mu);
}

void obj_release(void *p) {
    Obj *o = p;
    if (!o) return;
    pthread_mutex_lock(&obj_mu);
    int left = --o->refs;
    pthread_mutex_unlock(&obj_mu);
    if (left == 0) {
        o->magic = 0;
        if (o->drop) o->drop(o);
        free(o);
    }
}

void sa_release_handle(uint64_t handle) {
    Obj *o = obj_get(handle, 0);
    if (o) obj_release(o);
}

#define CLONE_FREE(name, KIND)                                                            \
    uint64_t uniffi_xmtp_sdk_fn_clone_##name(uint64_t h, RustCallStatus *st) {            \
        Obj *o = obj_get(h, KIND);                                                        \
        if (!o) { sa_panic(st, "clone of an unknown " #name " handle"); return 0; }       \
        obj_retain(o);                                                                    \
        return h;                                                                         \
    }                                                                                     \
    void uniffi_xmtp_sdk_fn_free_##name(uint64_t h, RustCallStatus *st) {                 \
        (void)st;                                                                         \
        obj_release(obj_get(h, KIND));                                                    \
    }
CLONE_FREE(client, OBJ_CLIENT)
CLONE_FREE(conversations, OBJ_CONVERSATIONS)
CLONE_FREE(archives, OBJ_ARCHIVES)
CLONE_FREE(dm, OBJ_DM)
CLONE_FREE(group, OBJ_GROUP)
CLONE_FREE(messagereader, OBJ_MESSAGE_READER)
CLONE_FREE(conversationreader, OBJ_CONVERSATION_READER)

/* ---------------------------------------------------------------- callback vtables */

SignerVTable *sa_signer_vtable;
AnyVTable *sa_credential_vtable;

void uniffi_xmtp_sdk_fn_init_callback_vtable_signer(void *vtable) { sa_signer_vtable = vtable; }
void uniffi_xmtp_sdk_fn_init_callback_vtable_credentialsource(void *vtable) { sa_credential_vtable = vtable; }
void uniffi_xmtp_sdk_fn_init_callback_vtable_eventlistener(void *vtable) { (void)vtable; }
void uniffi_xmtp_sdk_fn_init_callback_vtable_logsink(void *vtable) { (void)vtable; }
void uniffi_xmtp_sdk_fn_init_callback_vtable_preauthenticate(void *vtable) { (void)vtable; }

/* ---------------------------------------------------------------- misc */

int64_t sa_now_ns(void) {
    static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
    static int64_t last;
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    int64_t now = (int64_t)ts.tv_sec * 1000000000LL + ts.tv_nsec;
    /* strictly increasing, so messages sent back to back keep their order */
    pthread_mutex_lock(&mu);
    if (now <= last) now = last + 1;
    last = now;
    pthread_mutex_unlock(&mu);
    return now;
}

void sa_hex(const uint8_t *p, size_t n, char *out) {
    static const char digits[] = "0123456789abcdef";
    for (size_t i = 0; i < n; i++) {
        out[2 * i] = digits[p[i] >> 4];
        out[2 * i + 1] = digits[p[i] & 15];
    }
    out[2 * n] = 0;
}

void sa_random(uint8_t *p, size_t n) {
    if (RAND_bytes(p, (int)n) != 1) {
        for (size_t i = 0; i < n; i++) p[i] = (uint8_t)rand();
    }
}
