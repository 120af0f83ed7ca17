/*
 * Stand-in for the native xmtp_sdk library: shared declarations.
 *
 * The real library (and the network behind it) can't be had here, so this plain C stand-in
 * implements the uniffi ABI the Kotlin bindings in uniffi/xmtp_sdk call through JNA: RustBuffers,
 * call statuses, Rust futures, object handles and callback vtables, plus a big-endian reader and
 * writer for the uniffi wire format. No network, no MLS; see sdk.c for the behaviours.
 */
#ifndef SA_RUNTIME_H
#define SA_RUNTIME_H

#include <stdint.h>
#include <stddef.h>
#include <pthread.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

typedef void (*ContinuationCallback)(uint64_t data, int8_t poll_result);

/* Foreign (Kotlin) futures: the completion a callback-interface method calls. */
typedef struct { RustBuffer return_value; RustCallStatus call_status; } ForeignFutureResultRustBuffer;
typedef void (*ForeignFutureCompleteRustBuffer)(uint64_t callback_data, ForeignFutureResultRustBuffer result);
typedef struct { uint64_t handle; void (*free)(uint64_t handle); } ForeignFutureDroppedCallbackStruct;

/* Callback vtables, in the slot order the Kotlin Uniffi VTable structures declare. */
typedef struct {
    void (*uniffi_free)(uint64_t handle);
    uint64_t (*uniffi_clone)(uint64_t handle);
    void (*identity)(uint64_t handle, ForeignFutureCompleteRustBuffer complete, uint64_t data,
                     ForeignFutureDroppedCallbackStruct *dropped);
    void (*kind)(uint64_t handle, ForeignFutureCompleteRustBuffer complete, uint64_t data,
                 ForeignFutureDroppedCallbackStruct *dropped);
    void (*sign)(uint64_t handle, RustBuffer request, ForeignFutureCompleteRustBuffer complete,
                 uint64_t data, ForeignFutureDroppedCallbackStruct *dropped);
} SignerVTable;
extern SignerVTable *sa_signer_vtable;

/* Any other vtable: only its first slot, uniffi_free, is used (to drop Kotlin handles). */
typedef struct { void (*uniffi_free)(uint64_t handle); } AnyVTable;
extern AnyVTable *sa_credential_vtable;

/* ---- buffers ---- */
RustBuffer sa_buf_alloc(uint64_t size);
void sa_buf_free(RustBuffer buf);
RustBuffer sa_buf_copy(const uint8_t *data, size_t len);

/* Growable big-endian writer. */
typedef struct { uint8_t *d; size_t len, cap; } W;
void w_init(W *w);
void w_free(W *w);
void w_raw(W *w, const void *p, size_t n);
void w_i8(W *w, int8_t v);
void w_i32(W *w, int32_t v);
void w_i64(W *w, int64_t v);
void w_str(W *w, const char *s);              /* nested: i32 length + UTF-8 */
void w_bytes(W *w, const uint8_t *p, size_t n); /* nested: i32 length + bytes */
void w_opt_str(W *w, const char *s);          /* Optional<String>, NULL = none */
RustBuffer w_finish(W *w);                    /* hands the bytes over as a RustBuffer */

/* Big-endian reader; any overrun sets err and yields zeros. */
typedef struct { const uint8_t *d; size_t len, pos; int err; } R;
void r_init(R *r, const uint8_t *d, size_t len);
int8_t r_i8(R *r);
int32_t r_i32(R *r);
int64_t r_i64(R *r);
char *r_str(R *r);                 /* nested string, malloc'd, NUL-terminated */
uint8_t *r_bytes(R *r, size_t *n); /* nested bytes, malloc'd */
char *r_opt_str(R *r);             /* Optional<String>, NULL = none */
const uint8_t *r_take(R *r, size_t n);
char *sa_buf_string(RustBuffer buf); /* top-level string argument (raw UTF-8), malloc'd */

/* ---- call status ---- */
void sa_panic(RustCallStatus *st, const char *message);         /* code 2 */
void sa_unsupported(RustCallStatus *st, const char *name);       /* code 2, "not supported" */
RustBuffer sa_error_buf(int32_t tag, const char *code, const char *message); /* lowered XmtpError */
void sa_error(RustCallStatus *st, int32_t tag, const char *code, const char *message); /* code 1 */

/* ---- futures (one type for every result family) ---- */
typedef struct Future Future;
Future *fut_new(void);
uint64_t fut_handle(Future *f);
int fut_drop_if_abandoned(Future *f); /* destroys f if Kotlin already gave it up */
void fut_ok_u64(Future *f, uint64_t v);
void fut_ok_buf(Future *f, RustBuffer v);
void fut_ok_void(Future *f);
void fut_err(Future *f, RustBuffer error_buf);       /* code 1 */
void fut_panic(Future *f, const char *message);      /* code 2 */
uint64_t sa_future_u64(uint64_t v);
uint64_t sa_future_buf(RustBuffer v);
uint64_t sa_future_void(void);
uint64_t sa_future_err(int32_t tag, const char *code, const char *message);
uint64_t sa_future_unsupported(const char *name);

/* ---- native objects: refcounted, the handle is the (even) address ---- */
typedef struct Obj {
    uint32_t magic;
    int kind;
    int refs;
    void (*drop)(struct Obj *o);
} Obj;
enum { OBJ_CLIENT = 1, OBJ_CONVERSATIONS, OBJ_ARCHIVES, OBJ_DM, OBJ_GROUP, OBJ_MESSAGE_READER, OBJ_CONVERSATION_READER };
void *obj_new(size_t size, int kind, void (*drop)(Obj *o));
uint64_t obj_handle(void *o);           /* a new reference's handle */
void *obj_get(uint64_t handle, int kind); /* borrow; NULL when not such an object */
void obj_retain(void *o);
void obj_release(void *o);
void sa_release_handle(uint64_t handle);

/* ---- misc ---- */
int64_t sa_now_ns(void);
void sa_hex(const uint8_t *p, size_t n, char *out); /* out holds 2n+1 */
void sa_random(uint8_t *p, size_t n);

#endif
