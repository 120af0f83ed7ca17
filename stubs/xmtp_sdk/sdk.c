/*
 * Stand-in for the native xmtp_sdk library: the behaviours the messaging module reaches.
 *
 * No network and no MLS: clients, conversations and messages live in the shared store (store.c),
 * kept in files under each client's storage directory (<directory>/<label>.store, and .inboxes
 * for the inboxes and installations it knows). An installation is an Ed25519 key (OpenSSL) saved
 * in <directory>/<label>.installation; its id is the hex of the public key. The inbox id is the
 * SHA-256 of the identity (and nonce). The server configuration's identifier comes
 * from the environment variable SDK_STANDIN_DEPLOYMENT (default "dev"); with SDK_STANDIN_OFFLINE
 * set (to anything but "" or "0") the backend is unreachable: the configuration can't be fetched
 * and new clients can't be created, while stored installations still open. Everything else is
 * local bookkeeping: sync does nothing but report the conversations it would sync. An identity is
 * known to others (inbox_id_for, can_message) and can be a DM peer or group member once a client
 * of it has opened; a revoked installation stays revoked and no longer publishes for its inbox: it
 * may not revoke, send, create conversations or change members, admins or metadata. A conversation
 * restored from an archive that the inbox was not in stays inactive (imported) for it, with the
 * inbox not a member, until a member adds it again. Creating a group with members, adding and
 * removing members each leave a GroupUpdated message of the membership-change kind, sent by the
 * member who made the change. suspend_streams holds back what the streams would deliver until
 * resume_streams.
 */
#include "store.h"

#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/sha.h>

#define DEFAULT_DEPLOYMENT "dev"
#define INSTALLATION_VERSION 1
#define ARCHIVE_MAGIC "SAARCHV3"

/* ================================================================ identities and installations */

typedef struct { char *identifier; int32_t kind; } Identity;

static Identity r_identity(R *r) {
    Identity id;
    id.identifier = r_str(r);
    id.kind = r_i32(r);
    return id;
}

static void w_identity(W *w, const char *identifier, int32_t kind) {
    w_str(w, identifier);
    w_i32(w, kind);
}

/* The inbox id of an identity: SHA-256 hex of its lower-cased identifier, kind and nonce. */
static void inbox_id_of(const char *identifier, int32_t kind, uint64_t nonce, char out[65]) {
    char text[1024];
    size_t n = (size_t)snprintf(text, sizeof text, "inbox:%s:%d:%llu", identifier, kind,
                                (unsigned long long)nonce);
    for (size_t i = 0; i < n && i < sizeof text; i++) text[i] = (char)tolower((unsigned char)text[i]);
    uint8_t digest[32];
    SHA256((const uint8_t *)text, n < sizeof text ? n : sizeof text - 1, digest);
    sa_hex(digest, sizeof digest, out);
}

/* What the process knows about each inbox: its identity and its installations. */
typedef struct Inbox {
    char id[65];
    char *identifier;
    int32_t kind;
    SL installations;
    int64_t *created;
    SL revoked; /* installations revoked: never listed again */
    struct Inbox *next;
} Inbox;
static Inbox *inboxes;

static Inbox *inbox_find(const char *id) {
    for (Inbox *b = inboxes; b; b = b->next)
        if (strcmp(b->id, id) == 0) return b;
    return NULL;
}

static Inbox *inbox_note(const char *id, const char *identifier, int32_t kind) {
    Inbox *b = inbox_find(id);
    if (!b) {
        b = calloc(1, sizeof *b);
        snprintf(b->id, sizeof b->id, "%s", id);
        b->next = inboxes;
        inboxes = b;
    }
    if (!b->identifier && identifier) {
        b->identifier = strdup(identifier);
        b->kind = kind;
    }
    return b;
}

static void inbox_add_installation(Inbox *b, const char *installation, int64_t created) {
    if (sl_find(&b->installations, installation) >= 0 || sl_find(&b->revoked, installation) >= 0) return;
    sl_add(&b->installations, installation);
    b->created = realloc(b->created, sizeof(int64_t) * (size_t)b->installations.n);
    b->created[b->installations.n - 1] = created;
}

static void inbox_remove_installation(Inbox *b, const char *installation) {
    sl_add(&b->revoked, installation);
    int i = sl_find(&b->installations, installation);
    if (i < 0) return;
    memmove(b->created + i, b->created + i + 1, sizeof(int64_t) * (size_t)(b->installations.n - i - 1));
    sl_remove(&b->installations, installation);
}

/* Writes a Member's / InboxState's identity list: the known identity, if any. */
static void w_identities(W *w, const char *inbox) {
    Inbox *b = inbox_find(inbox);
    if (b && b->identifier) {
        w_i32(w, 1);
        w_identity(w, b->identifier, b->kind);
    } else {
        w_i32(w, 0);
    }
}

/* ================================================================ Ed25519 */

static int ed_public(const uint8_t seed[32], uint8_t pub[32]) {
    EVP_PKEY *k = EVP_PKEY_new_raw_private_key(EVP_PKEY_ED25519, NULL, seed, 32);
    size_t n = 32;
    int ok = k && EVP_PKEY_get_raw_public_key(k, pub, &n) == 1;
    EVP_PKEY_free(k);
    return ok;
}

static int ed_sign(const uint8_t seed[32], const uint8_t *msg, size_t len, uint8_t sig[64]) {
    EVP_PKEY *k = EVP_PKEY_new_raw_private_key(EVP_PKEY_ED25519, NULL, seed, 32);
    EVP_MD_CTX *ctx = EVP_MD_CTX_new();
    size_t n = 64;
    int ok = k && ctx && EVP_DigestSignInit(ctx, NULL, NULL, NULL, k) == 1 &&
             EVP_DigestSign(ctx, sig, &n, msg, len) == 1;
    EVP_MD_CTX_free(ctx);
    EVP_PKEY_free(k);
    return ok;
}

static int ed_verify(const uint8_t *pub, size_t pub_len, const uint8_t *sig, size_t sig_len,
                     const uint8_t *msg, size_t len) {
    if (pub_len < 32 || sig_len != 64) return 0;
    EVP_PKEY *k = EVP_PKEY_new_raw_public_key(EVP_PKEY_ED25519, NULL, pub, 32);
    EVP_MD_CTX *ctx = EVP_MD_CTX_new();
    int ok = k && ctx && EVP_DigestVerifyInit(ctx, NULL, NULL, NULL, k) == 1 &&
             EVP_DigestVerify(ctx, sig, sig_len, msg, len) == 1;
    EVP_MD_CTX_free(ctx);
    EVP_PKEY_free(k);
    return ok;
}

/* ================================================================ clients */

typedef struct Client {
    Obj o;
    char inbox[65];
    char installation[65];
    char *identifier;
    int32_t kind;
    uint8_t seed[32];
    int64_t created_ns;
    char *prefix; /* <directory>/<label>; NULL when in memory */
    int ended;
    int64_t caught_up_ns; /* catch_up_to_live counts what arrived after this; kept in its store */
    uint8_t key_check[32]; /* SHA-256 of its database key, kept in its store */
    struct Client *next_open;
} Client;
static Client *open_clients;

typedef struct { Obj o; Client *client; } ClientPart; /* Conversations and Archives */
typedef struct { Obj o; Client *client; char id[33]; } ConvObj; /* Dm and Group */

static void client_unlist(Client *c) {
    for (Client **p = &open_clients; *p; p = &(*p)->next_open)
        if (*p == c) { *p = c->next_open; return; }
}

static void client_drop(Obj *o) {
    Client *c = (Client *)o;
    pthread_mutex_lock(&st_mu);
    client_unlist(c);
    pthread_mutex_unlock(&st_mu);
    free(c->identifier);
    free(c->prefix);
}

static void part_drop(Obj *o) { obj_release(((ClientPart *)o)->client); }

/* <prefix>.inboxes: every inbox the process knows, with its identity and installations. */
static void save_inboxes(const char *prefix) {
    W w;
    w_init(&w);
    int n = 0;
    for (Inbox *b = inboxes; b; b = b->next) n++;
    w_i32(&w, n);
    for (Inbox *b = inboxes; b; b = b->next) {
        w_str(&w, b->id);
        w_opt_str(&w, b->identifier);
        w_i32(&w, b->kind);
        w_i32(&w, b->installations.n);
        for (int i = 0; i < b->installations.n; i++) {
            w_str(&w, b->installations.v[i]);
            w_i64(&w, b->created[i]);
        }
        w_i32(&w, b->revoked.n);
        for (int i = 0; i < b->revoked.n; i++) w_str(&w, b->revoked.v[i]);
    }
    char path[4200];
    snprintf(path, sizeof path, "%s.inboxes", prefix);
    sa_write_file(path, w.d, w.len);
    w_free(&w);
}

static void load_inboxes(const char *prefix) {
    char path[4200];
    snprintf(path, sizeof path, "%s.inboxes", prefix);
    size_t len;
    uint8_t *d = sa_read_file(path, &len);
    if (!d) return;
    R r;
    r_init(&r, d, len);
    int32_t n = r_i32(&r);
    for (int i = 0; i < n && !r.err; i++) {
        char *id = r_str(&r), *identifier = r_opt_str(&r);
        int32_t kind = r_i32(&r), count = r_i32(&r);
        int fresh = inbox_find(id) == NULL;
        Inbox *b = inbox_note(id, identifier, kind);
        for (int j = 0; j < count && !r.err; j++) {
            char *installation = r_str(&r);
            int64_t created = r_i64(&r);
            if (fresh) inbox_add_installation(b, installation, created);
            free(installation);
        }
        int32_t revoked = r_i32(&r);
        for (int j = 0; j < revoked && !r.err; j++) {
            char *installation = r_str(&r);
            inbox_remove_installation(b, installation);
            free(installation);
        }
        free(id);
        free(identifier);
    }
    free(d);
}

/* Saves every open client's files; call with st_mu held after a change. */
static void save_all(void) {
    char path[4200];
    for (Client *c = open_clients; c; c = c->next_open) {
        if (!c->prefix || c->ended) continue;
        snprintf(path, sizeof path, "%s.store", c->prefix);
        store_save(path, c->inbox, c->key_check, c->caught_up_ns);
        save_inboxes(c->prefix);
    }
}

static void save_installation(Client *c) {
    if (!c->prefix) return;
    W w;
    w_init(&w);
    w_i32(&w, INSTALLATION_VERSION);
    w_identity(&w, c->identifier, c->kind);
    w_str(&w, c->inbox);
    w_bytes(&w, c->seed, 32);
    w_i64(&w, c->created_ns);
    char path[4200];
    snprintf(path, sizeof path, "%s.installation", c->prefix);
    sa_write_file(path, w.d, w.len);
    w_free(&w);
}

/* Reads <prefix>.installation into c; 0 when absent or unreadable. */
static int load_installation(Client *c) {
    char path[4200];
    snprintf(path, sizeof path, "%s.installation", c->prefix);
    size_t n;
    uint8_t *d = sa_read_file(path, &n);
    if (!d) return 0;
    R r;
    r_init(&r, d, n);
    int ok = r_i32(&r) == INSTALLATION_VERSION;
    Identity id = r_identity(&r);
    char *inbox = r_str(&r);
    size_t seed_len;
    uint8_t *seed = r_bytes(&r, &seed_len);
    c->created_ns = r_i64(&r);
    ok = ok && !r.err && seed_len == 32;
    if (ok) {
        free(c->identifier);
        c->identifier = id.identifier;
        c->kind = id.kind;
        snprintf(c->inbox, sizeof c->inbox, "%s", inbox);
        memcpy(c->seed, seed, 32);
    } else {
        free(id.identifier);
    }
    free(inbox);
    free(seed);
    free(d);
    return ok;
}

/* Registers an opened client: its installation, its inbox and its stored conversations. */
static void client_open(Client *c) {
    uint8_t pub[32];
    ed_public(c->seed, pub);
    sa_hex(pub, 32, c->installation);
    pthread_mutex_lock(&st_mu);
    if (c->prefix) load_inboxes(c->prefix);
    Inbox *b = inbox_note(c->inbox, c->identifier, c->kind);
    inbox_add_installation(b, c->installation, c->created_ns);
    if (c->prefix) {
        char path[4200];
        snprintf(path, sizeof path, "%s.store", c->prefix);
        c->caught_up_ns = store_load(path);
    }
    c->next_open = open_clients;
    open_clients = c;
    save_all();
    pthread_mutex_unlock(&st_mu);
    save_installation(c);
}

/* ClientOptions, as far as the stand-in needs it: storage location, label and nonce. */
typedef struct { char *prefix; uint64_t nonce; int in_memory; uint8_t key_check[32]; } Opts;

static void skip_opt_str(R *r) { free(r_opt_str(r)); }

/* The check a store keeps of its database key: SHA-256 of an optional key (of nothing when none). */
static void r_key_check(R *r, uint8_t out[32]) {
    size_t n = 0;
    uint8_t *key = r_i8(r) ? r_bytes(r, &n) : NULL;
    SHA256(key ? key : (const uint8_t *)"", n, out);
    free(key);
}

static Opts parse_client_options(RustBuffer buf) {
    Opts o = {NULL, 0, 1, {0}};
    R r;
    r_init(&r, buf.data, buf.len);
    if (r_i8(&r)) { /* backend: BackendSource */
        if (r_i32(&r) == 1) {
            free(r_str(&r));  /* url */
            skip_opt_str(&r); /* appVersion */
            if (r_i8(&r)) { /* credentials: a Kotlin CredentialSource the stand-in never calls */
                uint64_t source = (uint64_t)r_i64(&r);
                if (sa_credential_vtable && (source & 1)) sa_credential_vtable->uniffi_free(source);
            }
            if (r_i8(&r)) { skip_opt_str(&r); free(r_str(&r)); r_i64(&r); } /* credential */
        } else {
            r_i64(&r);
        }
    }
    char *dir = NULL;
    switch (r_i32(&r)) { /* StorageLocation */
    case 3: dir = r_str(&r); break;
    case 4: dir = r_str(&r); free(r_str(&r)); break;
    default: break;
    }
    char *label = r_opt_str(&r);
    if (dir && !r.err) {
        char path[4096];
        if (label && label[0] == '/') {
            snprintf(path, sizeof path, "%s", label);
        } else {
            for (char *p = label; p && *p; p++) if (*p == '/') *p = '_';
            snprintf(path, sizeof path, "%s/%s", dir, label ? label : "client");
        }
        o.prefix = strdup(path);
        o.in_memory = 0;
    }
    free(dir);
    free(label);
    r_key_check(&r, o.key_check); /* encryptionKey */
    if (r_i8(&r)) { if (r_i8(&r)) r_i32(&r); if (r_i8(&r)) r_i32(&r); } /* pool */
    r_i8(&r); /* singleConnection */
    r_i8(&r); /* deviceSync */
    r_i8(&r); /* allowOffline */
    r_i8(&r); /* registration.auto */
    if (r_i8(&r)) o.nonce = (uint64_t)r_i64(&r);
    return o;
}

static Client *client_alloc(void) { return obj_new(sizeof(Client), OBJ_CLIENT, client_drop); }

/* ---------------------------------------------------------------- the Signer flow */

/* Asks the Kotlin signer for its identity, then for a signature of text, then finishes op. */
enum { FLOW_CREATE = 1, FLOW_REVOKE, FLOW_REVOKE_OTHERS };
typedef struct {
    int op;
    Future *f;
    uint64_t signer;
    Client *client; /* FLOW_CREATE: the client being made; else the receiver */
    Opts opts;
    SL ids;
    Identity identity;
} Flow;

/* Frees the flow and the signer handle; the client reference is the caller's to settle. */
static void flow_end(Flow *fl) {
    if (sa_signer_vtable) sa_signer_vtable->uniffi_free(fl->signer);
    sl_clear(&fl->ids);
    free(fl->identity.identifier);
    free(fl->opts.prefix);
    free(fl);
}

static void flow_fail(Flow *fl, const char *message) {
    Future *f = fl->f;
    obj_release(fl->client);
    flow_end(fl);
    fut_err(f, sa_error_buf(ERR_SIGNER, "signer", message));
}

static void flow_finish(Flow *fl) {
    Future *f = fl->f;
    Client *c = fl->client;
    if (fl->op == FLOW_CREATE) {
        c->identifier = strdup(fl->identity.identifier);
        c->kind = fl->identity.kind;
        char inbox[65];
        inbox_id_of(c->identifier, c->kind, fl->opts.nonce, inbox);
        c->prefix = fl->opts.prefix;
        fl->opts.prefix = NULL;
        memcpy(c->key_check, fl->opts.key_check, 32);
        /* Reopening the same identity at the same place keeps its installation. */
        Client old = {0};
        old.prefix = c->prefix;
        if (c->prefix && load_installation(&old) && strcmp(old.inbox, inbox) == 0) {
            memcpy(c->seed, old.seed, 32);
            c->created_ns = old.created_ns;
        } else {
            sa_random(c->seed, 32);
            c->created_ns = sa_now_ns();
        }
        free(old.identifier);
        snprintf(c->inbox, sizeof c->inbox, "%s", inbox);
        client_open(c);
        flow_end(fl);
        fut_ok_u64(f, obj_handle(c));
        return;
    }
    pthread_mutex_lock(&st_mu);
    Inbox *b = inbox_find(c->inbox);
    if (b && fl->op == FLOW_REVOKE) {
        for (int i = 0; i < fl->ids.n; i++)
            if (sl_find(&b->installations, fl->ids.v[i]) >= 0) inbox_remove_installation(b, fl->ids.v[i]);
    } else if (b) {
        while (b->installations.n > 1 || (b->installations.n == 1 && strcmp(b->installations.v[0], c->installation) != 0)) {
            int keep = sl_find(&b->installations, c->installation);
            inbox_remove_installation(b, b->installations.v[keep == 0 ? 1 : 0]);
        }
    }
    save_all();
    pthread_mutex_unlock(&st_mu);
    obj_release(c);
    flow_end(fl);
    fut_ok_void(f);
}

static void flow_signed(uint64_t data, ForeignFutureResultRustBuffer result) {
    Flow *fl = (Flow *)(uintptr_t)data;
    int code = result.call_status.code;
    sa_buf_free(result.call_status.error_buf);
    R r;
    r_init(&r, result.return_value.data, result.return_value.len);
    int32_t tag = r_i32(&r);
    size_t n = 0;
    free(r_bytes(&r, &n));
    sa_buf_free(result.return_value);
    if (code != 0 || r.err || tag < 1 || tag > 3 || n == 0) {
        flow_fail(fl, "the signer did not sign");
        return;
    }
    flow_finish(fl);
}

static void flow_identified(uint64_t data, ForeignFutureResultRustBuffer result) {
    Flow *fl = (Flow *)(uintptr_t)data;
    int code = result.call_status.code;
    sa_buf_free(result.call_status.error_buf);
    R r;
    r_init(&r, result.return_value.data, result.return_value.len);
    fl->identity = r_identity(&r);
    sa_buf_free(result.return_value);
    if (code != 0 || r.err || !fl->identity.identifier[0]) {
        flow_fail(fl, "the signer has no identity");
        return;
    }
    char text[512];
    snprintf(text, sizeof text, "Sign in as %s (%s)", fl->identity.identifier,
             fl->op == FLOW_CREATE ? "new installation" : "revoke installations");
    W w;
    w_init(&w);
    w_str(&w, text); /* SigningRequest { text } */
    ForeignFutureDroppedCallbackStruct dropped = {0, NULL};
    sa_signer_vtable->sign(fl->signer, w_finish(&w), flow_signed, (uint64_t)(uintptr_t)fl, &dropped);
}

/* A revoked installation no longer speaks for its inbox: the calls that publish for it are refused. */
static int revoked(const Client *c) {
    pthread_mutex_lock(&st_mu);
    Inbox *b = inbox_find(c->inbox);
    int r = b && sl_find(&b->revoked, c->installation) >= 0;
    pthread_mutex_unlock(&st_mu);
    return r;
}
#define REVOKED "this installation has been revoked"
static uint64_t revoked_error(void) { return sa_future_err(ERR_SIGNER, "signer", REVOKED); }

static uint64_t flow_start(Flow *fl) {
    fl->f = fut_new();
    uint64_t handle = fut_handle(fl->f);
    if (!sa_signer_vtable) {
        flow_fail(fl, "no signer callbacks registered");
        return handle;
    }
    if (fl->op != FLOW_CREATE && revoked(fl->client)) {
        flow_fail(fl, REVOKED);
        return handle;
    }
    ForeignFutureDroppedCallbackStruct dropped = {0, NULL};
    sa_signer_vtable->identity(fl->signer, flow_identified, (uint64_t)(uintptr_t)fl, &dropped);
    return handle;
}

/* ---------------------------------------------------------------- constructors */

static int offline(void) {
    const char *v = getenv("SDK_STANDIN_OFFLINE");
    return v && *v && strcmp(v, "0") != 0;
}

static uint64_t unavailable(void) {
    return sa_future_err(ERR_CONFIGURATION_UNAVAILABLE, "backend_unavailable", "the backend can't be reached");
}

uint64_t uniffi_xmtp_sdk_fn_constructor_client_create(uint64_t signer, RustBuffer options) {
    if (offline()) {
        if (sa_signer_vtable) sa_signer_vtable->uniffi_free(signer);
        Opts o = parse_client_options(options);
        free(o.prefix);
        sa_buf_free(options);
        return unavailable();
    }
    Flow *fl = calloc(1, sizeof *fl);
    fl->op = FLOW_CREATE;
    fl->signer = signer;
    fl->opts = parse_client_options(options);
    sa_buf_free(options);
    fl->client = client_alloc();
    return flow_start(fl);
}

uint64_t uniffi_xmtp_sdk_fn_constructor_client_build(RustBuffer identity, RustBuffer options, RustBuffer inbox_id) {
    R r;
    r_init(&r, identity.data, identity.len);
    Identity id = r_identity(&r);
    Opts o = parse_client_options(options);
    sa_buf_free(identity);
    sa_buf_free(options);
    sa_buf_free(inbox_id);
    Client *c = client_alloc();
    c->prefix = o.prefix;
    memcpy(c->key_check, o.key_check, 32);
    int found = c->prefix && load_installation(c) && strcasecmp(c->identifier, id.identifier) == 0;
    free(id.identifier);
    if (!found) {
        obj_release(c);
        return sa_future_err(ERR_IDENTITY_NOT_FOUND, "identity_not_found",
                             "no installation of this identity in the given storage");
    }
    client_open(c);
    return sa_future_u64(obj_handle(c));
}

/* ---------------------------------------------------------------- client methods */

static RustBuffer string_result(const char *s) { return sa_buf_copy((const uint8_t *)s, strlen(s)); }

static Client *client_arg(uint64_t h) { return obj_get(h, OBJ_CLIENT); }

#define CLIENT_OR_FAIL(c, h)                                                                     \
    Client *c = client_arg(h);                                                                   \
    if (!c) return sa_future_unsupported("call on an unknown client handle");

RustBuffer uniffi_xmtp_sdk_fn_method_client_inbox_id(uint64_t h, RustCallStatus *st) {
    Client *c = client_arg(h);
    if (!c) { sa_panic(st, "unknown client"); RustBuffer e = {0}; return e; }
    RustBuffer b = string_result(c->inbox);
    obj_release(c);
    return b;
}

RustBuffer uniffi_xmtp_sdk_fn_method_client_installation_id(uint64_t h, RustCallStatus *st) {
    Client *c = client_arg(h);
    if (!c) { sa_panic(st, "unknown client"); RustBuffer e = {0}; return e; }
    RustBuffer b = string_result(c->installation);
    obj_release(c);
    return b;
}

static const char *deployment(void) {
    const char *d = getenv("SDK_STANDIN_DEPLOYMENT");
    return d && *d ? d : DEFAULT_DEPLOYMENT;
}

static RustBuffer server_configuration(void) {
    W w;
    w_init(&w);
    w_str(&w, deployment());        /* identifier */
    w_str(&w, "stand-in");          /* serverVersion */
    w_str(&w, "0.0.0");             /* minLibxmtpVersion */
    w_i8(&w, 0);                    /* auth.enabled */
    w_i32(&w, 0); w_i32(&w, 0); w_i32(&w, 0); w_i32(&w, 0); /* keys, audiences, issuers, scopes */
    w_i64(&w, 7776000); w_i64(&w, 7776000); w_i64(&w, 7776000); /* retention */
    for (int i = 0; i < 16; i++) w_i64(&w, 1000);  /* limits: 16 ULong */
    for (int i = 0; i < 4; i++) w_i32(&w, 100);    /* limits: 4 UInt */
    w_i64(&w, 250); w_i64(&w, 10); w_i8(&w, 0);    /* mls: members, installations, commitLog? */
    w_i32(&w, 3);                                  /* handles.minNameLength */
    w_i32(&w, 0);                                  /* smartContractWalletChains */
    w_i8(&w, 0);                                   /* attachments */
    w_i32(&w, 0);                                  /* applicationComponents */
    return w_finish(&w);
}

RustBuffer uniffi_xmtp_sdk_fn_method_client_server_configuration(uint64_t h, RustCallStatus *st) {
    sa_release_handle(h);
    if (offline()) {
        RustBuffer none = {0, 0, NULL};
        sa_error(st, ERR_CONFIGURATION_UNAVAILABLE, "backend_unavailable", "the backend can't be reached");
        return none;
    }
    return server_configuration();
}

uint64_t uniffi_xmtp_sdk_fn_func_fetch_server_configuration(RustBuffer backend) {
    sa_buf_free(backend);
    return offline() ? unavailable() : sa_future_buf(server_configuration());
}

static uint64_t client_part(uint64_t h, RustCallStatus *st, int kind) {
    Client *c = client_arg(h);
    if (!c) { sa_panic(st, "unknown client"); return 0; }
    ClientPart *p = obj_new(sizeof(ClientPart), kind, part_drop);
    p->client = c; /* takes over the receiver's reference */
    return obj_handle(p);
}

uint64_t uniffi_xmtp_sdk_fn_method_client_conversations(uint64_t h, RustCallStatus *st) {
    return client_part(h, st, OBJ_CONVERSATIONS);
}

uint64_t uniffi_xmtp_sdk_fn_method_client_archives(uint64_t h, RustCallStatus *st) {
    return client_part(h, st, OBJ_ARCHIVES);
}

static void readers_end_for(Client *c);

uint64_t uniffi_xmtp_sdk_fn_method_client_end(uint64_t h) {
    CLIENT_OR_FAIL(c, h);
    pthread_mutex_lock(&st_mu);
    save_all();
    c->ended = 1;
    client_unlist(c);
    pthread_mutex_unlock(&st_mu);
    readers_end_for(c);
    obj_release(c);
    return sa_future_void();
}

static void w_installations(W *w, Inbox *b) {
    int n = b ? b->installations.n : 0;
    w_i32(w, n);
    for (int i = 0; i < n; i++) {
        w_str(w, b->installations.v[i]);
        w_i8(w, 1);
        w_i64(w, b->created[i]);
    }
}

/* InboxState of an inbox from what the process knows of it (st_mu held). */
static void w_inbox_state(W *w, const char *inbox) {
    Inbox *b = inbox_find(inbox);
    int known = b && b->identifier;
    w_str(w, inbox);
    w_identities(w, inbox);
    w_installations(w, b);
    w_identity(w, known ? b->identifier : "", known ? b->kind : 1); /* recoveryIdentity */
    w_i8(w, 0);  /* creationSignatureKind */
    w_i8(w, 0);  /* handle */
    w_i32(w, 0); /* otherHandles */
}

uint64_t uniffi_xmtp_sdk_fn_method_client_inbox_state(uint64_t h, int8_t refresh) {
    (void)refresh;
    CLIENT_OR_FAIL(c, h);
    W w;
    w_init(&w);
    pthread_mutex_lock(&st_mu);
    w_inbox_state(&w, c->inbox);
    pthread_mutex_unlock(&st_mu);
    obj_release(c);
    return sa_future_buf(w_finish(&w));
}

uint64_t uniffi_xmtp_sdk_fn_method_client_inbox_states(uint64_t h, RustBuffer ids, int8_t refresh) {
    (void)refresh;
    sa_release_handle(h);
    R r;
    r_init(&r, ids.data, ids.len);
    int32_t n = r_i32(&r);
    W w;
    w_init(&w);
    w_i32(&w, n > 0 ? n : 0);
    pthread_mutex_lock(&st_mu);
    for (int i = 0; i < n && !r.err; i++) {
        char *id = r_str(&r);
        w_inbox_state(&w, id);
        free(id);
    }
    pthread_mutex_unlock(&st_mu);
    sa_buf_free(ids);
    if (r.err) { w_free(&w); return sa_future_err(ERR_INVALID_INPUT, "invalid_input", "malformed inbox id list"); }
    return sa_future_buf(w_finish(&w));
}

uint64_t uniffi_xmtp_sdk_fn_method_client_own_inbox_updates_count(uint64_t h, int8_t refresh) {
    (void)refresh;
    CLIENT_OR_FAIL(c, h);
    pthread_mutex_lock(&st_mu);
    Inbox *b = inbox_find(c->inbox);
    /* identity updates: one for each installation added (still live or revoked since), one for each revoked */
    uint64_t n = b ? (uint64_t)(b->installations.n + 2 * b->revoked.n) : 0;
    pthread_mutex_unlock(&st_mu);
    obj_release(c);
    return sa_future_u64(n);
}

static void identity_inbox(const Identity *id, char out[65]) {
    inbox_id_of(id->identifier, id->kind, 0, out);
    inbox_note(out, id->identifier, id->kind);
}

/* Whether the identity's inbox is registered: a client of it opened with an installation (st_mu held). */
static int registered(const Identity *id, char inbox[65]) {
    identity_inbox(id, inbox);
    return inbox_find(inbox)->installations.n > 0;
}

uint64_t uniffi_xmtp_sdk_fn_method_client_inbox_id_for(uint64_t h, RustBuffer identity) {
    sa_release_handle(h);
    R r;
    r_init(&r, identity.data, identity.len);
    Identity id = r_identity(&r);
    sa_buf_free(identity);
    char inbox[65];
    pthread_mutex_lock(&st_mu);
    int known = registered(&id, inbox);
    pthread_mutex_unlock(&st_mu);
    free(id.identifier);
    W w;
    w_init(&w);
    w_opt_str(&w, known ? inbox : NULL);
    return sa_future_buf(w_finish(&w));
}

uint64_t uniffi_xmtp_sdk_fn_method_client_can_message(uint64_t h, RustBuffer identities) {
    sa_release_handle(h);
    R r;
    r_init(&r, identities.data, identities.len);
    int32_t n = r_i32(&r);
    W w;
    w_init(&w);
    w_i32(&w, n > 0 ? n : 0);
    pthread_mutex_lock(&st_mu);
    for (int i = 0; i < n && !r.err; i++) {
        Identity id = r_identity(&r);
        char inbox[65];
        w_str(&w, id.identifier);
        w_i8(&w, (int8_t)registered(&id, inbox));
        free(id.identifier);
    }
    pthread_mutex_unlock(&st_mu);
    sa_buf_free(identities);
    return sa_future_buf(w_finish(&w));
}

static int is_hidden_type(const Msg *m);
static int visible(const Msg *m, const char *inbox);

/* Counts the application messages from others that reached c's conversations since its last catch-up. */
uint64_t uniffi_xmtp_sdk_fn_method_client_catch_up_to_live(uint64_t h, RustBuffer timeout) {
    sa_buf_free(timeout);
    CLIENT_OR_FAIL(c, h);
    int64_t messages = 0, conversations = 0;
    pthread_mutex_lock(&st_mu);
    for (int i = 0; i < st_nconvs; i++) {
        Conv *v = st_convs[i];
        int64_t before = messages;
        for (int j = 0; j < v->nmsgs && conv_member(v, c->inbox); j++) {
            Msg *m = v->msgs[j];
            messages += m->inserted_ns > c->caught_up_ns && m->delivery == DELIVERY_PUBLISHED && m->kind == MSG_APPLICATION &&
                        strcmp(m->sender, c->inbox) != 0 && visible(m, c->inbox) && !is_hidden_type(m);
        }
        conversations += messages > before;
    }
    c->caught_up_ns = sa_now_ns();
    save_all();
    pthread_mutex_unlock(&st_mu);
    obj_release(c);
    W w;
    w_init(&w);
    w_i64(&w, messages); w_i64(&w, conversations); w_i64(&w, 0); w_i8(&w, 1); /* StreamFailureSummary */
    return sa_future_buf(w_finish(&w));
}

uint64_t uniffi_xmtp_sdk_fn_method_client_revoke_installations(uint64_t h, uint64_t signer, RustBuffer ids) {
    Flow *fl = calloc(1, sizeof *fl);
    fl->op = FLOW_REVOKE;
    fl->signer = signer;
    fl->client = client_arg(h);
    R r;
    r_init(&r, ids.data, ids.len);
    int32_t n = r_i32(&r);
    for (int i = 0; i < n && !r.err; i++) {
        char *s = r_str(&r);
        sl_add(&fl->ids, s);
        free(s);
    }
    sa_buf_free(ids);
    if (!fl->client) { free(fl); return sa_future_unsupported("revoke on an unknown client"); }
    return flow_start(fl);
}

uint64_t uniffi_xmtp_sdk_fn_method_client_revoke_all_other_installations(uint64_t h, uint64_t signer) {
    Flow *fl = calloc(1, sizeof *fl);
    fl->op = FLOW_REVOKE_OTHERS;
    fl->signer = signer;
    fl->client = client_arg(h);
    if (!fl->client) { free(fl); return sa_future_unsupported("revoke on an unknown client"); }
    return flow_start(fl);
}

uint64_t uniffi_xmtp_sdk_fn_method_client_sign_with_installation_key(uint64_t h, RustBuffer text) {
    CLIENT_OR_FAIL(c, h);
    uint8_t sig[64];
    int ok = ed_sign(c->seed, text.data, text.len, sig);
    sa_buf_free(text);
    obj_release(c);
    if (!ok) return sa_future_err(ERR_SIGNER, "signing_failed", "could not sign with the installation key");
    W w;
    w_init(&w);
    w_bytes(&w, sig, 64);
    return sa_future_buf(w_finish(&w));
}

uint64_t uniffi_xmtp_sdk_fn_func_verify_signed_with_public_key(RustBuffer text, RustBuffer signature, RustBuffer key) {
    R rs, rk;
    r_init(&rs, signature.data, signature.len);
    r_init(&rk, key.data, key.len);
    size_t sig_len, key_len;
    uint8_t *sig = r_bytes(&rs, &sig_len);
    uint8_t *pub = r_bytes(&rk, &key_len);
    int ok = !rs.err && !rk.err && ed_verify(pub, key_len, sig, sig_len, text.data, text.len);
    free(sig);
    free(pub);
    sa_buf_free(text);
    sa_buf_free(signature);
    sa_buf_free(key);
    return sa_future_u64(ok ? 1 : 0);
}

RustBuffer uniffi_xmtp_sdk_fn_func_generate_inbox_id(RustBuffer identity, RustBuffer nonce, RustCallStatus *st) {
    (void)st;
    R r, rn;
    r_init(&r, identity.data, identity.len);
    r_init(&rn, nonce.data, nonce.len);
    Identity id = r_identity(&r);
    uint64_t n = r_i8(&rn) ? (uint64_t)r_i64(&rn) : 0;
    char inbox[65];
    inbox_id_of(id.identifier, id.kind, n, inbox);
    free(id.identifier);
    sa_buf_free(identity);
    sa_buf_free(nonce);
    return string_result(inbox);
}

/* ================================================================ conversations */

static void convobj_drop(Obj *o) { obj_release(((ConvObj *)o)->client); }

/* A new Dm/Group object of c for conversation v (takes a new reference to c). */
static uint64_t conv_handle(Client *c, const Conv *v) {
    ConvObj *o = obj_new(sizeof(ConvObj), v->is_dm ? OBJ_DM : OBJ_GROUP, convobj_drop);
    obj_retain(c);
    o->client = c;
    snprintf(o->id, sizeof o->id, "%s", v->id);
    return obj_handle(o);
}

static Client *parts_client(uint64_t h) {
    ClientPart *p = obj_get(h, 0);
    if (!p || (p->o.kind != OBJ_CONVERSATIONS && p->o.kind != OBJ_ARCHIVES)) return NULL;
    Client *c = p->client;
    obj_retain(c);
    obj_release(p);
    return c;
}

#define PARTS_OR_FAIL(c, h)                                                                      \
    Client *c = parts_client(h);                                                                 \
    if (!c) return sa_future_unsupported("call on an unknown conversations handle");

/* The receiver Dm/Group: borrows its client and finds its conversation (st_mu held). */
static ConvObj *convobj_arg(uint64_t h) {
    ConvObj *o = obj_get(h, 0);
    if (!o || (o->o.kind != OBJ_DM && o->o.kind != OBJ_GROUP)) return NULL;
    return o;
}

static Conv *find_dm(const char *a, const char *b) {
    Conv *best = NULL;
    for (int i = 0; i < st_nconvs; i++) {
        Conv *v = st_convs[i];
        if (v->is_dm && conv_member(v, a) && conv_member(v, b) && (!best || v->created_ns < best->created_ns))
            best = v;
    }
    return best;
}

static void readers_notify(Msg *m, Conv *v);
static Msg *membership_change(Conv *v, const char *inbox, const SL *added, const SL *removed);

/* An identity no client of has opened can't be messaged: DMs and groups with it are refused. */
static uint64_t unregistered(void) {
    return sa_future_err(ERR_IDENTITY_NOT_FOUND, "identity_not_found", "this identity can't be messaged");
}

static uint64_t create_dm(Client *c, const char *peer) {
    if (revoked(c)) {
        obj_release(c);
        return revoked_error();
    }
    pthread_mutex_lock(&st_mu);
    Conv *v = find_dm(c->inbox, peer), *fresh = NULL;
    if (!v) {
        v = fresh = conv_new(1, c->inbox);
        sl_add(&v->members, peer);
        save_all();
    }
    uint64_t handle = conv_handle(c, v);
    pthread_mutex_unlock(&st_mu);
    if (fresh) readers_notify(NULL, fresh);
    obj_release(c);
    return sa_future_u64(handle);
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_create_dm(uint64_t h, RustBuffer peer, RustBuffer options) {
    PARTS_OR_FAIL(c, h);
    char *p = sa_buf_string(peer);
    sa_buf_free(peer);
    sa_buf_free(options);
    if (!p[0] || strcmp(p, c->inbox) == 0) {
        free(p);
        obj_release(c);
        return sa_future_err(ERR_INVALID_INPUT, "invalid_input", "a DM needs another inbox");
    }
    uint64_t r = create_dm(c, p);
    free(p);
    return r;
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_create_dm_with_identity(uint64_t h, RustBuffer peer, RustBuffer options) {
    PARTS_OR_FAIL(c, h);
    R r;
    r_init(&r, peer.data, peer.len);
    Identity id = r_identity(&r);
    sa_buf_free(peer);
    sa_buf_free(options);
    char inbox[65];
    pthread_mutex_lock(&st_mu);
    int known = registered(&id, inbox);
    pthread_mutex_unlock(&st_mu);
    free(id.identifier);
    if (!known || strcmp(inbox, c->inbox) == 0) {
        obj_release(c);
        return !known ? unregistered() : sa_future_err(ERR_INVALID_INPUT, "invalid_input", "a DM needs another inbox");
    }
    return create_dm(c, inbox);
}

/* CreateGroupOptions? into a new group. */
static void apply_group_options(Conv *v, RustBuffer options) {
    R r;
    r_init(&r, options.data, options.len);
    if (!r_i8(&r)) return;
    if (r_i8(&r)) { /* permissions; a custom policy set is 9 PermissionPolicy values */
        v->permissions = r_i32(&r);
        for (int i = 0; i < 9 && v->permissions == 3; i++) r_i32(&r);
    }
    v->name = r_opt_str(&r);
    v->image_url = r_opt_str(&r);
    v->description = r_opt_str(&r);
    if (r_i8(&r)) { v->disappearing = 1; v->dis_from = r_i64(&r); v->dis_retention = r_i64(&r); }
    v->app_data = r_opt_str(&r);
}

static uint64_t create_group(Client *c, SL *members, RustBuffer options) {
    if (revoked(c)) {
        sa_buf_free(options);
        sl_clear(members);
        obj_release(c);
        return revoked_error();
    }
    pthread_mutex_lock(&st_mu);
    Conv *v = conv_new(0, c->inbox);
    apply_group_options(v, options);
    for (int i = 0; i < members->n; i++) sl_add(&v->members, members->v[i]);
    Msg *m = members->n ? membership_change(v, c->inbox, members, &(SL){0}) : NULL;
    save_all();
    uint64_t handle = conv_handle(c, v);
    pthread_mutex_unlock(&st_mu);
    readers_notify(NULL, v);
    if (m) readers_notify(m, v);
    sa_buf_free(options);
    sl_clear(members);
    obj_release(c);
    return sa_future_u64(handle);
}

/* List<String> or List<PublicIdentity> (as inbox ids); st_mu not held. Answers 0 when an identity
 * is not registered. */
static int read_inbox_list(RustBuffer buf, int identities, SL *out) {
    R r;
    r_init(&r, buf.data, buf.len);
    int32_t n = r_i32(&r);
    int known = 1;
    pthread_mutex_lock(&st_mu);
    for (int i = 0; i < n && !r.err; i++) {
        if (identities) {
            Identity id = r_identity(&r);
            char inbox[65];
            known &= registered(&id, inbox);
            sl_add(out, inbox);
            free(id.identifier);
        } else {
            char *s = r_str(&r);
            sl_add(out, s);
            free(s);
        }
    }
    pthread_mutex_unlock(&st_mu);
    sa_buf_free(buf);
    return known;
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_create_group(uint64_t h, RustBuffer members, RustBuffer options) {
    PARTS_OR_FAIL(c, h);
    SL m = {0};
    read_inbox_list(members, 0, &m);
    return create_group(c, &m, options);
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_create_group_with_identities(uint64_t h, RustBuffer members, RustBuffer options) {
    PARTS_OR_FAIL(c, h);
    SL m = {0};
    if (!read_inbox_list(members, 1, &m)) {
        sl_clear(&m);
        sa_buf_free(options);
        obj_release(c);
        return unregistered();
    }
    return create_group(c, &m, options);
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_create_group_optimistic(uint64_t h, RustBuffer options) {
    PARTS_OR_FAIL(c, h);
    SL m = {0};
    return create_group(c, &m, options);
}

/* ListConversationsOptions? */
typedef struct {
    int32_t kind;
    int32_t *consents;
    int nconsents;
    int has_consents;
    int64_t created_after, created_before, activity_after, activity_before;
    int has_ca, has_cb, has_aa, has_ab;
    int64_t limit;
    int32_t order;
    int include_duplicates;
    char *before_id;
} ListOpts;

static int32_t *r_enum_list(R *r, int *n) {
    *n = r_i32(r);
    if (*n < 0 || r->err) { *n = 0; return NULL; }
    int32_t *v = calloc((size_t)*n + 1, sizeof(int32_t));
    for (int i = 0; i < *n; i++) v[i] = r_i32(r);
    return v;
}

static int r_opt_ts(R *r, int64_t *out) {
    if (!r_i8(r)) return 0;
    *out = r_i64(r);
    return 1;
}

static ListOpts parse_list_options(RustBuffer buf) {
    ListOpts o;
    memset(&o, 0, sizeof o);
    o.limit = -1;
    R r;
    r_init(&r, buf.data, buf.len);
    if (r_i8(&r)) {
        if (r_i8(&r)) o.kind = r_i32(&r);
        if (r_i8(&r)) { o.has_consents = 1; o.consents = r_enum_list(&r, &o.nconsents); }
        o.has_ca = r_opt_ts(&r, &o.created_after);
        o.has_cb = r_opt_ts(&r, &o.created_before);
        o.has_aa = r_opt_ts(&r, &o.activity_after);
        o.has_ab = r_opt_ts(&r, &o.activity_before);
        if (r_i8(&r)) o.limit = (uint32_t)r_i32(&r);
        if (r_i8(&r)) o.order = r_i32(&r);
        o.include_duplicates = r_i8(&r);
        o.before_id = r_opt_str(&r);
    }
    sa_buf_free(buf);
    return o;
}

static int consent_in(const int32_t *v, int n, int32_t state) {
    for (int i = 0; i < n; i++)
        if (v[i] == state) return 1;
    return 0;
}

static int32_t sort_order;
static int conv_cmp(const void *a, const void *b) {
    const Conv *x = *(Conv *const *)a, *y = *(Conv *const *)b;
    int64_t kx = sort_order == ORDER_LAST_ACTIVITY ? conv_last_activity(x) : x->created_ns;
    int64_t ky = sort_order == ORDER_LAST_ACTIVITY ? conv_last_activity(y) : y->created_ns;
    return kx < ky ? 1 : kx > ky ? -1 : 0; /* newest first */
}

/* The conversations of c matching o, newest first (st_mu held); returns the count. */
static int list_convs(Client *c, const ListOpts *o, int only_kind, Conv ***out) {
    Conv **v = calloc((size_t)st_nconvs + 1, sizeof(Conv *));
    int n = 0;
    for (int i = 0; i < st_nconvs; i++) {
        Conv *x = st_convs[i];
        int kind = x->is_dm ? KIND_DM : KIND_GROUP;
        if (!conv_sees(x, c->inbox)) continue;
        if ((only_kind && kind != only_kind) || (o->kind && kind != o->kind)) continue;
        if (o->has_consents && !consent_in(o->consents, o->nconsents, conv_consent(x, c->inbox))) continue;
        if (o->has_ca && x->created_ns <= o->created_after) continue;
        if (o->has_cb && x->created_ns >= o->created_before) continue;
        if (o->has_aa && conv_last_activity(x) <= o->activity_after) continue;
        if (o->has_ab && conv_last_activity(x) >= o->activity_before) continue;
        if (x->is_dm && !o->include_duplicates && conv_member(x, c->inbox)) {
            const char *peer = x->members.n > 1 ? (strcmp(x->members.v[0], c->inbox) == 0 ? x->members.v[1] : x->members.v[0]) : c->inbox;
            if (find_dm(c->inbox, peer) != x) continue;
        }
        v[n++] = x;
    }
    sort_order = o->order ? o->order : ORDER_CREATED_AT;
    qsort(v, (size_t)n, sizeof(Conv *), conv_cmp);
    if (o->before_id) {
        int start = 0;
        for (int i = 0; i < n; i++)
            if (strcmp(v[i]->id, o->before_id) == 0) { start = i + 1; break; }
        memmove(v, v + start, sizeof(Conv *) * (size_t)(n - start));
        n -= start;
    }
    if (o->limit >= 0 && n > o->limit) n = (int)o->limit;
    *out = v;
    return n;
}

static void free_list_opts(ListOpts *o) { free(o->consents); free(o->before_id); }

static uint64_t list_conversations(uint64_t h, RustBuffer options, int only_kind, int tagged) {
    PARTS_OR_FAIL(c, h);
    ListOpts o = parse_list_options(options);
    W w;
    w_init(&w);
    pthread_mutex_lock(&st_mu);
    Conv **v;
    int n = list_convs(c, &o, only_kind, &v);
    w_i32(&w, n);
    for (int i = 0; i < n; i++) {
        if (tagged) w_i32(&w, v[i]->is_dm ? 2 : 1);
        w_i64(&w, (int64_t)conv_handle(c, v[i]));
    }
    pthread_mutex_unlock(&st_mu);
    free(v);
    free_list_opts(&o);
    obj_release(c);
    return sa_future_buf(w_finish(&w));
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_list(uint64_t h, RustBuffer options) {
    return list_conversations(h, options, 0, 1);
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_list_dms(uint64_t h, RustBuffer options) {
    return list_conversations(h, options, KIND_DM, 0);
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_list_groups(uint64_t h, RustBuffer options) {
    return list_conversations(h, options, KIND_GROUP, 0);
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_get_by_id(uint64_t h, RustBuffer id) {
    PARTS_OR_FAIL(c, h);
    char *s = sa_buf_string(id);
    sa_buf_free(id);
    W w;
    w_init(&w);
    pthread_mutex_lock(&st_mu);
    Conv *v = conv_find(s);
    if (v && conv_sees(v, c->inbox)) {
        w_i8(&w, 1);
        w_i32(&w, v->is_dm ? 2 : 1);
        w_i64(&w, (int64_t)conv_handle(c, v));
    } else {
        w_i8(&w, 0);
    }
    pthread_mutex_unlock(&st_mu);
    free(s);
    obj_release(c);
    return sa_future_buf(w_finish(&w));
}

static uint64_t optional_dm(Client *c, const char *peer) {
    W w;
    w_init(&w);
    pthread_mutex_lock(&st_mu);
    Conv *v = find_dm(c->inbox, peer);
    w_i8(&w, v != NULL);
    if (v) w_i64(&w, (int64_t)conv_handle(c, v));
    pthread_mutex_unlock(&st_mu);
    obj_release(c);
    return sa_future_buf(w_finish(&w));
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_get_dm_by_inbox_id(uint64_t h, RustBuffer peer) {
    PARTS_OR_FAIL(c, h);
    char *p = sa_buf_string(peer);
    sa_buf_free(peer);
    uint64_t r = optional_dm(c, p);
    free(p);
    return r;
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_get_dm_by_identity(uint64_t h, RustBuffer identity) {
    PARTS_OR_FAIL(c, h);
    R r;
    r_init(&r, identity.data, identity.len);
    Identity id = r_identity(&r);
    sa_buf_free(identity);
    char inbox[65];
    pthread_mutex_lock(&st_mu);
    identity_inbox(&id, inbox);
    pthread_mutex_unlock(&st_mu);
    free(id.identifier);
    return optional_dm(c, inbox);
}

static int sync_count(Client *c, RustBuffer consent_states) {
    R r;
    r_init(&r, consent_states.data, consent_states.len);
    int has = r_i8(&r), n = 0;
    int32_t *states = has ? r_enum_list(&r, &n) : NULL;
    int count = 0;
    pthread_mutex_lock(&st_mu);
    for (int i = 0; i < st_nconvs; i++)
        if (conv_member(st_convs[i], c->inbox) &&
            (!has || consent_in(states, n, conv_consent(st_convs[i], c->inbox))))
            count++;
    save_all();
    pthread_mutex_unlock(&st_mu);
    free(states);
    sa_buf_free(consent_states);
    return count;
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_sync(uint64_t h) {
    PARTS_OR_FAIL(c, h);
    RustBuffer none = sa_buf_alloc(1);
    sync_count(c, none);
    obj_release(c);
    return sa_future_void();
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_sync_all(uint64_t h, RustBuffer consent_states) {
    PARTS_OR_FAIL(c, h);
    int n = sync_count(c, consent_states);
    obj_release(c);
    W w;
    w_init(&w);
    w_i64(&w, n); /* eligible */
    w_i64(&w, n); /* synced */
    return sa_future_buf(w_finish(&w));
}

/* ================================================================ messages */

/* The parts of an EncodedContent the stand-in looks at. */
typedef struct { char *authority, *type_id, *fallback; uint8_t *content; size_t content_len; int32_t major, minor; } Encoded;

static Encoded parse_encoded(const uint8_t *d, size_t len) {
    Encoded e;
    R r;
    r_init(&r, d, len);
    e.authority = r_str(&r);
    e.type_id = r_str(&r);
    e.major = r_i32(&r);
    e.minor = r_i32(&r);
    int32_t n = r_i32(&r);
    for (int i = 0; i < n && !r.err; i++) { free(r_str(&r)); free(r_str(&r)); }
    e.fallback = r_opt_str(&r);
    e.content = r_bytes(&r, &e.content_len);
    return e;
}

/* Standard content types: authority STANDARD_AUTHORITY, type id by StandardContentKind. */
#define STANDARD_AUTHORITY "standard"
static const char *const STANDARD_TYPES[] = {
    "text", "markdown", "readReceipt", "reaction", "attachment", "remoteAttachment",
    "multiRemoteAttachment", "transactionReference", "walletSendCalls", "actions", "intent",
    "reply", "groupUpdated", "deleteMessage", "leaveRequest",
};
#define STANDARD_KINDS ((int)(sizeof STANDARD_TYPES / sizeof STANDARD_TYPES[0]))

/* The StandardContentKind (1-based) of a type id, 0 when none. */
static int standard_kind(const char *type_id) {
    for (int i = 0; i < STANDARD_KINDS; i++)
        if (strcmp(STANDARD_TYPES[i], type_id) == 0) return i + 1;
    return 0;
}

static void free_encoded(Encoded *e) { free(e->authority); free(e->type_id); free(e->fallback); free(e->content); }

static int is_type(const Msg *m, const char *type_id) {
    Encoded e = parse_encoded(m->encoded, m->encoded_len);
    int yes = strcmp(e.type_id, type_id) == 0;
    free_encoded(&e);
    return yes;
}

/* MessageData, as Message (st_mu held). */
static void w_message(W *w, const Msg *m) {
    Encoded e = parse_encoded(m->encoded, m->encoded_len);
    char topic[64];
    snprintf(topic, sizeof topic, "/conversations/%s", m->conv);
    w_str(w, m->id);
    w_i64(w, (int64_t)(m->inserted_ns & 0x7fffffffffffLL)); /* clientKey */
    w_i8(w, 0);                                           /* deliveryCursor */
    w_str(w, m->conv);
    w_str(w, topic);
    w_str(w, m->sender);
    w_i64(w, m->sent_ns);
    w_i64(w, m->inserted_ns);
    w_i8(w, 0);  /* expiresAt */
    w_i8(w, 0);  /* expiryUnknown */
    w_i32(w, m->kind);
    w_i32(w, m->delivery);
    w_bytes(w, m->encoded, m->deleted ? 0 : m->encoded_len); /* rawBytes: none once deleted */
    w_i8(w, 1);                             /* contentType */
    w_str(w, e.authority);
    w_str(w, e.type_id);
    w_i32(w, e.major);
    w_i32(w, e.minor);
    w_opt_str(w, e.fallback);
    w_i8(w, !m->deleted); /* encoded */
    if (!m->deleted) w_raw(w, m->encoded, m->encoded_len);
    int kind = strcmp(e.authority, STANDARD_AUTHORITY) == 0 ? standard_kind(e.type_id) : 0;
    R content;
    r_init(&content, e.content, e.content_len);
    int32_t tag = kind > 3 ? r_i32(&content) : 0;
    if (m->deleted) {
        w_i32(w, 14); /* DeletedMessage { deletedBy } */
        if (m->deleted_by) { w_i32(w, 2); w_str(w, m->deleted_by); } else { w_i32(w, 1); }
    } else if (strcmp(e.type_id, "text") == 0 || kind == 2) { /* Text / Markdown: raw UTF-8 */
        w_i32(w, kind == 2 ? 2 : 1);
        w_bytes(w, e.content, e.content_len);
    } else if (kind == 3) {
        w_i32(w, 3);
    } else if (kind > 3 && tag == kind && (kind <= 11 || kind == 13 || kind == 15)) {
        /* StandardContent and MessageContent share these variants; 13 and 15 are numbered 12, 13 */
        w_i32(w, kind <= 11 ? kind : kind == 13 ? 12 : 13);
        w_raw(w, e.content + 4, e.content_len - 4);
    } else {
        w_i32(w, 16); /* Custom { encoded, rawBytes } */
        w_raw(w, m->encoded, m->encoded_len);
        w_bytes(w, e.content, e.content_len);
    }
    w_i64(w, 0);  /* replyCount */
    w_i32(w, 0);  /* reactions */
    w_i64(w, 0);  /* reactionMessageCount */
    w_i8(w, 0);   /* inReplyTo */
    free_encoded(&e);
}

static int visible(const Msg *m, const char *inbox) { return sl_find(&m->hidden, inbox) < 0; }

/* Read receipts and deletions are stored as messages but listed and streamed only on request. */
static int is_hidden_type(const Msg *m) { return is_type(m, "readReceipt") || is_type(m, "deleteMessage"); }

typedef struct { char *authority, *type_id; } TypeRef;

static TypeRef *r_type_list(R *r, int *n) {
    if (!r_i8(r)) { *n = -1; return NULL; }
    *n = r_i32(r);
    if (*n < 0 || r->err) { *n = 0; return NULL; }
    TypeRef *v = calloc((size_t)*n + 1, sizeof(TypeRef));
    for (int i = 0; i < *n; i++) {
        v[i].authority = r_str(r);
        v[i].type_id = r_str(r);
        r_i32(r);
        r_i32(r);
    }
    return v;
}

static int type_in(const TypeRef *v, int n, const Msg *m) {
    Encoded e = parse_encoded(m->encoded, m->encoded_len);
    int yes = 0;
    for (int i = 0; i < n && !yes; i++)
        yes = strcmp(v[i].authority, e.authority) == 0 && strcmp(v[i].type_id, e.type_id) == 0;
    free_encoded(&e);
    return yes;
}

static void free_types(TypeRef *v, int n) {
    for (int i = 0; i < n; i++) { free(v[i].authority); free(v[i].type_id); }
    free(v);
}

static int sort_by;
static int msg_cmp(const void *a, const void *b) {
    const Msg *x = *(Msg *const *)a, *y = *(Msg *const *)b;
    int64_t kx = sort_by == SORT_INSERTED_AT ? x->inserted_ns : x->sent_ns;
    int64_t ky = sort_by == SORT_INSERTED_AT ? y->inserted_ns : y->sent_ns;
    return kx < ky ? -1 : kx > ky ? 1 : 0;
}

/* List<Message> of v for inbox under ListMessagesOptions (st_mu held). */
static RustBuffer list_messages(Conv *v, const char *inbox, RustBuffer options) {
    R r;
    r_init(&r, options.data, options.len);
    int64_t limit = -1, sb = 0, sa = 0, ib = 0, ia = 0;
    if (r_i8(&r)) limit = (uint32_t)r_i32(&r);
    int has_sb = r_opt_ts(&r, &sb), has_sa = r_opt_ts(&r, &sa);
    int has_ib = r_opt_ts(&r, &ib), has_ia = r_opt_ts(&r, &ia);
    int32_t direction = r_i8(&r) ? r_i32(&r) : DIRECTION_ASCENDING;
    sort_by = r_i8(&r) ? r_i32(&r) : SORT_SENT_AT;
    int32_t delivery = r_i8(&r) ? r_i32(&r) : 0;
    int32_t kind = r_i8(&r) ? r_i32(&r) : 0;
    int ntypes, nexcl;
    TypeRef *types = r_type_list(&r, &ntypes);
    TypeRef *excl = r_type_list(&r, &nexcl);
    SL excl_senders = {0};
    if (r_i8(&r)) {
        int32_t n = r_i32(&r);
        for (int i = 0; i < n && !r.err; i++) { char *s = r_str(&r); sl_add(&excl_senders, s); free(s); }
    }
    Msg **out = calloc((size_t)v->nmsgs + 1, sizeof(Msg *));
    int n = 0;
    for (int i = 0; i < v->nmsgs; i++) {
        Msg *m = v->msgs[i];
        if (!visible(m, inbox)) continue;
        if (has_sb && m->sent_ns >= sb) continue;
        if (has_sa && m->sent_ns <= sa) continue;
        if (has_ib && m->inserted_ns >= ib) continue;
        if (has_ia && m->inserted_ns <= ia) continue;
        if (delivery && m->delivery != delivery) continue;
        if (kind && m->kind != kind) continue;
        if (ntypes > 0 ? !type_in(types, ntypes, m) : is_hidden_type(m)) continue;
        if (nexcl > 0 && type_in(excl, nexcl, m)) continue;
        if (sl_find(&excl_senders, m->sender) >= 0) continue;
        out[n++] = m;
    }
    qsort(out, (size_t)n, sizeof(Msg *), msg_cmp);
    if (direction == DIRECTION_DESCENDING)
        for (int i = 0; i < n / 2; i++) { Msg *t = out[i]; out[i] = out[n - 1 - i]; out[n - 1 - i] = t; }
    if (limit >= 0 && n > limit) n = (int)limit;
    W w;
    w_init(&w);
    w_i32(&w, n);
    for (int i = 0; i < n; i++) w_message(&w, out[i]);
    free(out);
    free_types(types, ntypes > 0 ? ntypes : 0);
    free_types(excl, nexcl > 0 ? nexcl : 0);
    sl_clear(&excl_senders);
    sa_buf_free(options);
    return w_finish(&w);
}

static void readers_notify(Msg *m, Conv *v);

/* ---------------------------------------------------------------- Dm and Group methods */

/* Runs body with the receiver's client c and conversation v, st_mu held; fails if gone. */
#define WITH_CONV(h, c, v)                                                                       \
    ConvObj *self_ = convobj_arg(h);                                                             \
    if (!self_) return sa_future_unsupported("call on an unknown conversation handle");          \
    Client *c = self_->client;                                                                   \
    pthread_mutex_lock(&st_mu);                                                                  \
    Conv *v = conv_find(self_->id);                                                              \
    if (!v) {                                                                                    \
        pthread_mutex_unlock(&st_mu);                                                            \
        obj_release(self_);                                                                      \
        return sa_future_err(ERR_INVALID_INPUT, "not_found", "conversation not found");          \
    }
#define END_CONV()                                                                               \
    pthread_mutex_unlock(&st_mu);                                                                \
    obj_release(self_);
/* WITH_CONV for a call that publishes for the inbox: refused, after cleanup, once revoked. */
#define PUBLISHING_CONV(h, c, v, cleanup)                                                        \
    WITH_CONV(h, c, v);                                                                          \
    if (revoked(c)) {                                                                            \
        END_CONV();                                                                              \
        cleanup;                                                                                 \
        return revoked_error();                                                                  \
    }

static RustBuffer sync_string(uint64_t h, RustCallStatus *st, int which) {
    RustBuffer b = {0, 0, NULL};
    ConvObj *o = convobj_arg(h);
    if (!o) { sa_panic(st, "unknown conversation handle"); return b; }
    pthread_mutex_lock(&st_mu);
    Conv *v = conv_find(o->id);
    const char *s = which == 0 ? o->id : v ? v->creator : "";
    b = string_result(s);
    pthread_mutex_unlock(&st_mu);
    obj_release(o);
    return b;
}

RustBuffer uniffi_xmtp_sdk_fn_method_dm_id(uint64_t h, RustCallStatus *st) { return sync_string(h, st, 0); }
RustBuffer uniffi_xmtp_sdk_fn_method_group_id(uint64_t h, RustCallStatus *st) { return sync_string(h, st, 0); }
RustBuffer uniffi_xmtp_sdk_fn_method_group_creator_inbox_id(uint64_t h, RustCallStatus *st) { return sync_string(h, st, 1); }
RustBuffer uniffi_xmtp_sdk_fn_method_group_added_by_inbox_id(uint64_t h, RustCallStatus *st) { return sync_string(h, st, 1); }
RustBuffer uniffi_xmtp_sdk_fn_method_dm_creator_inbox_id(uint64_t h, RustCallStatus *st) { return sync_string(h, st, 1); }
RustBuffer uniffi_xmtp_sdk_fn_method_dm_added_by_inbox_id(uint64_t h, RustCallStatus *st) { return sync_string(h, st, 1); }

uint64_t uniffi_xmtp_sdk_fn_method_dm_peer_inbox_id(uint64_t h) {
    WITH_CONV(h, c, v);
    W w;
    w_init(&w);
    const char *peer = NULL;
    for (int i = 0; i < v->members.n; i++)
        if (strcmp(v->members.v[i], c->inbox) != 0) peer = v->members.v[i];
    w_opt_str(&w, peer);
    END_CONV();
    return sa_future_buf(w_finish(&w));
}

static uint64_t conv_messages(uint64_t h, RustBuffer options) {
    WITH_CONV(h, c, v);
    RustBuffer b = list_messages(v, c->inbox, options);
    END_CONV();
    return sa_future_buf(b);
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_messages(uint64_t h, RustBuffer o) { return conv_messages(h, o); }
uint64_t uniffi_xmtp_sdk_fn_method_group_messages(uint64_t h, RustBuffer o) { return conv_messages(h, o); }

/* Map<String, Timestamp>: each member's latest read receipt. */
static uint64_t last_read_times(uint64_t h) {
    WITH_CONV(h, c, v);
    (void)c;
    SL who = {0};
    int64_t *when = calloc((size_t)v->nmsgs + 1, sizeof(int64_t));
    for (int i = 0; i < v->nmsgs; i++) {
        Msg *m = v->msgs[i];
        if (!is_type(m, "readReceipt")) continue;
        int k = sl_find(&who, m->sender);
        if (k < 0) { sl_add(&who, m->sender); k = who.n - 1; when[k] = 0; }
        if (m->sent_ns > when[k]) when[k] = m->sent_ns;
    }
    END_CONV();
    W w;
    w_init(&w);
    w_i32(&w, who.n);
    for (int i = 0; i < who.n; i++) { w_str(&w, who.v[i]); w_i64(&w, when[i]); }
    sl_clear(&who);
    free(when);
    return sa_future_buf(w_finish(&w));
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_last_read_times(uint64_t h) { return last_read_times(h); }
uint64_t uniffi_xmtp_sdk_fn_method_group_last_read_times(uint64_t h) { return last_read_times(h); }

uint64_t uniffi_xmtp_sdk_fn_method_dm_duplicate_dms(uint64_t h) {
    WITH_CONV(h, c, v);
    W w;
    w_init(&w);
    int n = 0;
    for (int i = 0; i < st_nconvs; i++) {
        Conv *x = st_convs[i];
        if (x != v && x->is_dm && conv_member(x, c->inbox) && x->members.n == v->members.n &&
            sl_find(&x->members, v->members.v[v->members.n - 1]) >= 0 && sl_find(&x->members, v->members.v[0]) >= 0)
            n++;
    }
    w_i32(&w, n);
    for (int i = 0; i < st_nconvs; i++) {
        Conv *x = st_convs[i];
        if (x != v && x->is_dm && conv_member(x, c->inbox) && x->members.n == v->members.n &&
            sl_find(&x->members, v->members.v[v->members.n - 1]) >= 0 && sl_find(&x->members, v->members.v[0]) >= 0)
            w_i64(&w, (int64_t)conv_handle(c, x));
    }
    END_CONV();
    return sa_future_buf(w_finish(&w));
}

static uint64_t update_consent(uint64_t h, RustBuffer state) {
    R r;
    r_init(&r, state.data, state.len);
    int32_t s = r_i32(&r);
    sa_buf_free(state);
    WITH_CONV(h, c, v);
    conv_set_consent(v, c->inbox, s);
    save_all();
    END_CONV();
    return sa_future_void();
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_update_consent_state(uint64_t h, RustBuffer s) { return update_consent(h, s); }
uint64_t uniffi_xmtp_sdk_fn_method_group_update_consent_state(uint64_t h, RustBuffer s) { return update_consent(h, s); }

/* ConversationState */
static uint64_t conv_state(uint64_t h) {
    WITH_CONV(h, c, v);
    W w;
    w_init(&w);
    w_i8(&w, conv_member(v, c->inbox) && sl_find(&v->imported, c->inbox) < 0); /* isActive */
    w_i32(&w, conv_consent(v, c->inbox));
    w_i8(&w, 0);
    w_i8(&w, (int8_t)v->disappearing);
    w_i8(&w, (int8_t)v->disappearing);
    if (v->disappearing) { w_i64(&w, v->dis_from); w_i64(&w, v->dis_retention); }
    w_i8(&w, 1);
    w_i32(&w, FORK_NOT_FORKED);
    END_CONV();
    return sa_future_buf(w_finish(&w));
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_state(uint64_t h) { return conv_state(h); }
uint64_t uniffi_xmtp_sdk_fn_method_group_state(uint64_t h) { return conv_state(h); }

static uint64_t conv_sync(uint64_t h) {
    WITH_CONV(h, c, v);
    (void)c;
    (void)v;
    save_all();
    END_CONV();
    return sa_future_void();
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_sync(uint64_t h) { return conv_sync(h); }
uint64_t uniffi_xmtp_sdk_fn_method_group_sync(uint64_t h) { return conv_sync(h); }

/* Stores a message of c in v (st_mu held); publishes it unless only prepared. */
static Msg *store_message(Client *c, Conv *v, const uint8_t *encoded, size_t len, int publish) {
    Msg *m = msg_add(v, c->inbox, encoded, len, sa_now_ns());
    /* a member who writes to a conversation consents to it */
    if (conv_consent(v, c->inbox) == CONSENT_UNKNOWN) conv_set_consent(v, c->inbox, CONSENT_ALLOWED);
    if (publish) m->delivery = DELIVERY_PUBLISHED;
    return m;
}

static RustBuffer id_result(const Msg *m) { return string_result(m->id); }

/* The idempotency key of a SendOptions? (malloc'd), NULL when none; frees options. */
static char *idempotency_key(RustBuffer options) {
    R r;
    r_init(&r, options.data, options.len);
    char *key = NULL;
    if (r_i8(&r)) {
        if (r_i8(&r)) r_i8(&r); /* shouldPush */
        r_i8(&r);               /* optimistic */
        key = r_opt_str(&r);
    }
    sa_buf_free(options);
    return key;
}

/* Stores and (unless only prepared) publishes a message; a key the sender already used in this
 * conversation sends nothing and answers the first message's id. Frees key. */
static uint64_t send_encoded(uint64_t h, const uint8_t *encoded, size_t len, int publish, char *key) {
    PUBLISHING_CONV(h, c, v, free(key));
    if (!conv_member(v, c->inbox)) {
        END_CONV();
        free(key);
        return sa_future_err(ERR_PERMISSION_DENIED, "not_a_member", "not a member of this conversation");
    }
    for (int i = 0; i < v->nmsgs && key; i++) {
        Msg *m = v->msgs[i];
        if (m->idem_key && strcmp(m->idem_key, key) == 0 && strcmp(m->sender, c->inbox) == 0) {
            RustBuffer id = id_result(m);
            END_CONV();
            free(key);
            return sa_future_buf(id);
        }
    }
    Msg *m = store_message(c, v, encoded, len, publish);
    m->idem_key = key;
    RustBuffer id = id_result(m);
    save_all();
    END_CONV();
    if (publish) readers_notify(m, v);
    return sa_future_buf(id);
}

static uint64_t send(uint64_t h, RustBuffer encoded, RustBuffer options, int publish) {
    uint64_t r = send_encoded(h, encoded.data, encoded.len, publish, idempotency_key(options));
    sa_buf_free(encoded);
    return r;
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_send(uint64_t h, RustBuffer e, RustBuffer o) { return send(h, e, o, 1); }
uint64_t uniffi_xmtp_sdk_fn_method_group_send(uint64_t h, RustBuffer e, RustBuffer o) { return send(h, e, o, 1); }
uint64_t uniffi_xmtp_sdk_fn_method_dm_prepare_message(uint64_t h, RustBuffer e, RustBuffer o) { return send(h, e, o, 0); }
uint64_t uniffi_xmtp_sdk_fn_method_group_prepare_message(uint64_t h, RustBuffer e, RustBuffer o) { return send(h, e, o, 0); }

/* An EncodedContent of a standard type with the given content. */
static void w_standard(W *w, const char *type_id, const uint8_t *content, size_t len, const char *fallback) {
    w_str(w, STANDARD_AUTHORITY);
    w_str(w, type_id);
    w_i32(w, 1);
    w_i32(w, 0);
    w_i32(w, 0);
    w_opt_str(w, fallback);
    w_bytes(w, content, len);
}

/* Records a change of v's members made by inbox (st_mu held), as the service records each group
 * commit: a published GroupUpdated message of the membership-change kind, sent by inbox. */
static Msg *membership_change(Conv *v, const char *inbox, const SL *added, const SL *removed) {
    W w, e;
    w_init(&w);
    w_i32(&w, 13); /* StandardContent.GroupUpdated */
    w_str(&w, inbox);
    w_sl(&w, added);
    w_sl(&w, removed);
    for (int i = 0; i < 6; i++) w_i32(&w, 0); /* left, metadata changes, admin and super-admin lists */
    w_init(&e);
    w_standard(&e, "groupUpdated", w.d, w.len, NULL);
    Msg *m = msg_add(v, inbox, e.d, e.len, sa_now_ns());
    m->kind = MSG_MEMBERSHIP_CHANGE;
    m->delivery = DELIVERY_PUBLISHED;
    w_free(&w);
    w_free(&e);
    return m;
}

static uint64_t send_standard(uint64_t h, const char *type_id, const uint8_t *content, size_t len, char *key) {
    W w;
    w_init(&w);
    w_standard(&w, type_id, content, len, NULL);
    uint64_t r = send_encoded(h, w.d, w.len, 1, key);
    w_free(&w);
    return r;
}

static uint64_t send_text(uint64_t h, RustBuffer text, RustBuffer options) {
    uint64_t r = send_standard(h, "text", text.data, text.len, idempotency_key(options));
    sa_buf_free(text);
    return r;
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_send_text(uint64_t h, RustBuffer t, RustBuffer o) { return send_text(h, t, o); }
uint64_t uniffi_xmtp_sdk_fn_method_group_send_text(uint64_t h, RustBuffer t, RustBuffer o) { return send_text(h, t, o); }

static uint64_t send_read_receipt(uint64_t h, RustBuffer options) {
    return send_standard(h, "readReceipt", NULL, 0, idempotency_key(options));
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_send_read_receipt(uint64_t h, RustBuffer o) { return send_read_receipt(h, o); }
uint64_t uniffi_xmtp_sdk_fn_method_group_send_read_receipt(uint64_t h, RustBuffer o) { return send_read_receipt(h, o); }

static uint64_t publish_message(uint64_t h, RustBuffer id) {
    char *s = sa_buf_string(id);
    sa_buf_free(id);
    PUBLISHING_CONV(h, c, v, free(s));
    Msg *m = NULL;
    for (int i = 0; i < v->nmsgs; i++)
        if (strcmp(v->msgs[i]->id, s) == 0) m = v->msgs[i];
    free(s);
    int fresh = m && m->delivery != DELIVERY_PUBLISHED;
    if (fresh) {
        m->delivery = DELIVERY_PUBLISHED;
        m->sent_ns = sa_now_ns();
        save_all();
    }
    END_CONV();
    if (!m) return sa_future_err(ERR_INVALID_INPUT, "not_found", "message not found");
    if (fresh) readers_notify(m, v);
    return sa_future_void();
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_publish_message(uint64_t h, RustBuffer id) { return publish_message(h, id); }
uint64_t uniffi_xmtp_sdk_fn_method_group_publish_message(uint64_t h, RustBuffer id) { return publish_message(h, id); }

/* Deletes a message for everyone: marks it deleted and sends a deletion message; returns its id. */
static uint64_t delete_for_everyone(Client *c, Conv *v, Msg *m) {
    if (revoked(c)) return revoked_error();
    int admin = sl_find(&v->admins, c->inbox) >= 0 || sl_find(&v->super_admins, c->inbox) >= 0;
    if (strcmp(m->sender, c->inbox) != 0 && !admin)
        return sa_future_err(ERR_PERMISSION_DENIED, "permission_denied", "only the sender or an admin may delete");
    m->deleted = 1;
    free(m->deleted_by);
    m->deleted_by = strcmp(m->sender, c->inbox) == 0 ? NULL : strdup(c->inbox);
    /* the content goes for every member: only its type stays */
    Encoded old = parse_encoded(m->encoded, m->encoded_len);
    W kept;
    w_init(&kept);
    w_str(&kept, old.authority);
    w_str(&kept, old.type_id);
    w_i32(&kept, old.major);
    w_i32(&kept, old.minor);
    w_i32(&kept, 0);
    w_opt_str(&kept, NULL);
    w_bytes(&kept, NULL, 0);
    free_encoded(&old);
    free(m->encoded);
    m->encoded = kept.d;
    m->encoded_len = kept.len;
    W w;
    w_init(&w);
    w_i32(&w, 14); /* StandardContent.DeleteMessage(messageId) */
    w_str(&w, m->id);
    W e;
    w_init(&e);
    w_standard(&e, "deleteMessage", w.d, w.len, NULL);
    Msg *d = store_message(c, v, e.d, e.len, 1);
    w_free(&w);
    w_free(&e);
    save_all();
    return sa_future_buf(id_result(d));
}

static uint64_t conv_delete_message(uint64_t h, RustBuffer id) {
    char *s = sa_buf_string(id);
    sa_buf_free(id);
    WITH_CONV(h, c, v);
    Msg *m = NULL;
    for (int i = 0; i < v->nmsgs; i++)
        if (strcmp(v->msgs[i]->id, s) == 0) m = v->msgs[i];
    free(s);
    uint64_t r = m ? delete_for_everyone(c, v, m) : sa_future_err(ERR_INVALID_INPUT, "not_found", "message not found");
    END_CONV();
    return r;
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_delete_message(uint64_t h, RustBuffer id) { return conv_delete_message(h, id); }
uint64_t uniffi_xmtp_sdk_fn_method_group_delete_message(uint64_t h, RustBuffer id) { return conv_delete_message(h, id); }

uint64_t uniffi_xmtp_sdk_fn_method_conversations_delete_message(uint64_t h, RustBuffer id) {
    PARTS_OR_FAIL(c, h);
    char *s = sa_buf_string(id);
    sa_buf_free(id);
    pthread_mutex_lock(&st_mu);
    Conv *v = NULL;
    Msg *m = msg_find(s, &v);
    uint64_t r = m && conv_member(v, c->inbox) ? delete_for_everyone(c, v, m)
                                                : sa_future_err(ERR_INVALID_INPUT, "not_found", "message not found");
    pthread_mutex_unlock(&st_mu);
    free(s);
    obj_release(c);
    return r;
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_delete_message_locally(uint64_t h, RustBuffer id) {
    PARTS_OR_FAIL(c, h);
    char *s = sa_buf_string(id);
    sa_buf_free(id);
    pthread_mutex_lock(&st_mu);
    Msg *m = msg_find(s, NULL);
    if (m) { sl_add(&m->hidden, c->inbox); save_all(); }
    pthread_mutex_unlock(&st_mu);
    free(s);
    obj_release(c);
    return m ? sa_future_void() : sa_future_err(ERR_INVALID_INPUT, "not_found", "message not found");
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_get_message_by_id(uint64_t h, RustBuffer id) {
    PARTS_OR_FAIL(c, h);
    char *s = sa_buf_string(id);
    sa_buf_free(id);
    W w;
    w_init(&w);
    pthread_mutex_lock(&st_mu);
    Conv *v = NULL;
    Msg *m = msg_find(s, &v);
    int found = m && conv_sees(v, c->inbox) && visible(m, c->inbox);
    w_i8(&w, (int8_t)found);
    if (found) w_message(&w, m);
    pthread_mutex_unlock(&st_mu);
    free(s);
    obj_release(c);
    return sa_future_buf(w_finish(&w));
}

/* ---------------------------------------------------------------- group membership */

uint64_t uniffi_xmtp_sdk_fn_method_group_members(uint64_t h) {
    WITH_CONV(h, c, v);
    (void)c;
    W w;
    w_init(&w);
    w_i32(&w, v->members.n);
    for (int i = 0; i < v->members.n; i++) {
        const char *m = v->members.v[i];
        w_str(&w, m);
        w_identities(&w, m);
        w_i32(&w, sl_find(&v->super_admins, m) >= 0 ? LEVEL_SUPER_ADMIN
                  : sl_find(&v->admins, m) >= 0   ? LEVEL_ADMIN
                                                  : LEVEL_MEMBER);
        w_i32(&w, conv_consent(v, m));
        w_i8(&w, 0);
        w_i32(&w, 0);
    }
    END_CONV();
    return sa_future_buf(w_finish(&w));
}

static int may_administer(const Conv *v, const char *inbox) {
    return sl_find(&v->admins, inbox) >= 0 || sl_find(&v->super_admins, inbox) >= 0;
}

/* Adding members and changing metadata: any member, or only admins under AdminOnly. */
static int may_update(const Conv *v, const char *inbox) {
    return conv_member(v, inbox) && (v->permissions != PERMISSIONS_ADMIN_ONLY || may_administer(v, inbox));
}

uint64_t uniffi_xmtp_sdk_fn_method_group_add_members_by_identity(uint64_t h, RustBuffer members) {
    SL m = {0};
    if (!read_inbox_list(members, 1, &m)) {
        sl_clear(&m);
        sa_release_handle(h);
        return unregistered();
    }
    PUBLISHING_CONV(h, c, v, sl_clear(&m));
    if (!may_update(v, c->inbox)) {
        END_CONV();
        sl_clear(&m);
        return sa_future_err(ERR_PERMISSION_DENIED, "permission_denied", "only admins may add members");
    }
    W w;
    w_init(&w);
    SL added = {0};
    for (int i = 0; i < m.n; i++) {
        sl_remove(&v->imported, m.v[i]); /* re-added by a member: active again */
        if (!conv_member(v, m.v[i])) { sl_add(&v->members, m.v[i]); sl_add(&added, m.v[i]); }
    }
    Msg *change = added.n ? membership_change(v, c->inbox, &added, &(SL){0}) : NULL;
    save_all();
    END_CONV();
    if (change) readers_notify(change, v);
    w_i32(&w, added.n);
    for (int i = 0; i < added.n; i++) w_str(&w, added.v[i]);
    w_i32(&w, 0); /* removed */
    w_i32(&w, 0); /* failedInstallationIds */
    sl_clear(&added);
    sl_clear(&m);
    return sa_future_buf(w_finish(&w));
}

static uint64_t remove_members(uint64_t h, RustBuffer members, int identities) {
    SL m = {0};
    read_inbox_list(members, identities, &m);
    PUBLISHING_CONV(h, c, v, sl_clear(&m));
    int allowed = may_administer(v, c->inbox);
    SL removed = {0};
    Msg *change = NULL;
    if (allowed) {
        for (int i = 0; i < m.n; i++) {
            if (conv_member(v, m.v[i])) sl_add(&removed, m.v[i]);
            sl_remove(&v->members, m.v[i]);
            sl_remove(&v->admins, m.v[i]);
        }
        if (removed.n) change = membership_change(v, c->inbox, &(SL){0}, &removed);
        save_all();
    }
    END_CONV();
    if (change) readers_notify(change, v);
    sl_clear(&removed);
    sl_clear(&m);
    return allowed ? sa_future_void()
                   : sa_future_err(ERR_PERMISSION_DENIED, "permission_denied", "only admins may remove members");
}
uint64_t uniffi_xmtp_sdk_fn_method_group_remove_members(uint64_t h, RustBuffer m) { return remove_members(h, m, 0); }
uint64_t uniffi_xmtp_sdk_fn_method_group_remove_members_by_identity(uint64_t h, RustBuffer m) { return remove_members(h, m, 1); }

static uint64_t change_admin(uint64_t h, RustBuffer inbox, int add) {
    char *s = sa_buf_string(inbox);
    sa_buf_free(inbox);
    PUBLISHING_CONV(h, c, v, free(s));
    int allowed = sl_find(&v->super_admins, c->inbox) >= 0 && conv_member(v, s);
    if (allowed) {
        if (add) sl_add(&v->admins, s); else sl_remove(&v->admins, s);
        save_all();
    }
    END_CONV();
    free(s);
    return allowed ? sa_future_void()
                   : sa_future_err(ERR_PERMISSION_DENIED, "permission_denied", "only a super admin may change admins of members");
}
uint64_t uniffi_xmtp_sdk_fn_method_group_add_admin(uint64_t h, RustBuffer i) { return change_admin(h, i, 1); }
uint64_t uniffi_xmtp_sdk_fn_method_group_remove_admin(uint64_t h, RustBuffer i) { return change_admin(h, i, 0); }

uint64_t uniffi_xmtp_sdk_fn_method_group_update_name(uint64_t h, RustBuffer value) {
    char *s = sa_buf_string(value);
    sa_buf_free(value);
    PUBLISHING_CONV(h, c, v, free(s));
    int allowed = may_update(v, c->inbox);
    if (allowed) { free(v->name); v->name = s; s = NULL; save_all(); }
    END_CONV();
    free(s);
    return allowed ? sa_future_void()
                   : sa_future_err(ERR_PERMISSION_DENIED, "permission_denied", "not allowed to rename this group");
}

/* ---------------------------------------------------------------- metadata fields */

/* The well-known metadata fields (WellKnownMetadataField order), as component 0 and a name. */
static const char *const FIELD_NAMES[] = {
    "group_name", "description", "image_url", "image", "app_data", "display_name",
    "disappear_from_ns", "disappear_in_ns",
};

RustBuffer uniffi_xmtp_sdk_fn_func_metadata_field_ref(RustBuffer field, RustCallStatus *st) {
    R r;
    r_init(&r, field.data, field.len);
    int32_t k = r_i32(&r);
    sa_buf_free(field);
    RustBuffer b = {0, 0, NULL};
    if (k < 1 || k > (int32_t)(sizeof FIELD_NAMES / sizeof FIELD_NAMES[0])) {
        sa_error(st, ERR_INVALID_INPUT, "invalid_input", "unknown metadata field");
        return b;
    }
    W w;
    w_init(&w);
    w_i8(&w, 0); w_i8(&w, 0); /* componentId */
    w_opt_str(&w, FIELD_NAMES[k - 1]);
    return w_finish(&w);
}

/* The conversation's text field that a MetadataFieldRef names; NULL for any other field. */
static char **text_field(Conv *v, RustBuffer ref) {
    R r;
    r_init(&r, ref.data, ref.len);
    r_take(&r, 2);
    char *name = r_opt_str(&r);
    char **field = !name ? NULL : strcmp(name, "group_name") == 0 ? &v->name
                 : strcmp(name, "description") == 0 ? &v->description
                 : strcmp(name, "image_url") == 0 ? &v->image_url
                 : strcmp(name, "app_data") == 0 ? &v->app_data : NULL;
    free(name);
    return field;
}

/* Sets (value) or clears (NULL) a text field of the receiver's conversation; takes value. */
static uint64_t set_text_field(uint64_t h, RustBuffer ref, char *value, int groups_check) {
    PUBLISHING_CONV(h, c, v, (sa_buf_free(ref), free(value)));
    char **field = text_field(v, ref);
    int allowed = field && (groups_check ? may_update(v, c->inbox) : conv_member(v, c->inbox));
    if (allowed) { free(*field); *field = value; value = NULL; save_all(); }
    END_CONV();
    sa_buf_free(ref);
    free(value);
    return allowed ? sa_future_void()
                   : sa_future_err(ERR_PERMISSION_DENIED, "permission_denied", "not allowed to change this field");
}

static RustBuffer field_ref(const char *name) {
    W w;
    w_init(&w);
    w_i8(&w, 0); w_i8(&w, 0);
    w_opt_str(&w, name);
    return w_finish(&w);
}

uint64_t uniffi_xmtp_sdk_fn_method_group_update_description(uint64_t h, RustBuffer value) {
    char *s = sa_buf_string(value);
    sa_buf_free(value);
    return set_text_field(h, field_ref("description"), s, 1);
}

uint64_t uniffi_xmtp_sdk_fn_method_group_update_image_url(uint64_t h, RustBuffer value) {
    char *s = sa_buf_string(value);
    sa_buf_free(value);
    return set_text_field(h, field_ref("image_url"), s, 1);
}

/* ComponentMutation: Replace with a String, or Remove. */
uint64_t uniffi_xmtp_sdk_fn_method_dm_update_metadata_field(uint64_t h, RustBuffer field, RustBuffer operation) {
    R r;
    r_init(&r, operation.data, operation.len);
    int32_t tag = r_i32(&r);
    char *value = tag == 1 && r_i32(&r) == 2 ? r_str(&r) : NULL;
    sa_buf_free(operation);
    if (r.err || (tag != 2 && !value)) {
        free(value);
        sa_buf_free(field);
        sa_release_handle(h);
        return sa_future_err(ERR_INVALID_INPUT, "invalid_input", "only text fields can be replaced or removed");
    }
    return set_text_field(h, field, value, 0);
}

/* Optional<MetadataValue>: a text field as a scalar string. */
static uint64_t metadata_value(uint64_t h, RustBuffer ref) {
    WITH_CONV(h, c, v);
    (void)c;
    char **field = text_field(v, ref);
    W w;
    w_init(&w);
    w_i8(&w, field && *field);
    if (field && *field) { w_i32(&w, 1); w_i32(&w, 2); w_str(&w, *field); }
    END_CONV();
    sa_buf_free(ref);
    return sa_future_buf(w_finish(&w));
}
uint64_t uniffi_xmtp_sdk_fn_method_dm_metadata_value(uint64_t h, RustBuffer f) { return metadata_value(h, f); }
uint64_t uniffi_xmtp_sdk_fn_method_group_metadata_value(uint64_t h, RustBuffer f) { return metadata_value(h, f); }

uint64_t uniffi_xmtp_sdk_fn_method_dm_update_disappearing_settings(uint64_t h, RustBuffer settings) {
    R r;
    r_init(&r, settings.data, settings.len);
    int64_t from = r_i64(&r), retention = r_i64(&r);
    sa_buf_free(settings);
    PUBLISHING_CONV(h, c, v, (void)0);
    v->disappearing = 1;
    v->dis_from = from;
    v->dis_retention = retention;
    save_all();
    END_CONV();
    return sa_future_void();
}

/* ================================================================ message and conversation readers (streams) */

typedef struct Reader {
    Obj o;
    Client *client;
    int32_t kind;
    int32_t *consents;
    int nconsents, has_consents;
    SL queue;        /* ids of messages (conversations, for a conversation reader) not yet read */
    Future *pending; /* a next() waiting for a message */
    Future *state_pending;
    int ended;
    struct Reader *next_reader;
} Reader;
static Reader *readers;
/* Set by suspend_streams (the app in the background): readers keep what arrives until resumed. */
static int streams_suspended;

/* Held futures: Kotlin may free one while the stand-in still means to complete it. */
typedef struct { Future *f; RustBuffer value; } Completion;

static void reader_drop(Obj *o) {
    Reader *r = (Reader *)o;
    pthread_mutex_lock(&st_mu);
    for (Reader **p = &readers; *p; p = &(*p)->next_reader)
        if (*p == r) { *p = r->next_reader; break; }
    Future *pending = r->pending, *state = r->state_pending;
    r->pending = r->state_pending = NULL;
    pthread_mutex_unlock(&st_mu);
    W w;
    w_init(&w);
    w_i8(&w, 0);
    if (pending) fut_ok_buf(pending, w_finish(&w)); else w_free(&w);
    if (state) { w_init(&w); w_i32(&w, 4); fut_ok_buf(state, w_finish(&w)); }
    sl_clear(&r->queue);
    free(r->consents);
    obj_release(r->client);
}

static uint64_t open_reader(uint64_t h, RustBuffer options, int kind) {
    PARTS_OR_FAIL(c, h);
    Reader *r = obj_new(sizeof(Reader), kind, reader_drop);
    r->client = c;
    R in;
    r_init(&in, options.data, options.len);
    if (r_i8(&in)) {
        if (r_i8(&in)) r->kind = r_i32(&in);
        if (r_i8(&in)) { r->has_consents = 1; r->consents = r_enum_list(&in, &r->nconsents); }
    }
    sa_buf_free(options);
    pthread_mutex_lock(&st_mu);
    r->next_reader = readers;
    readers = r;
    pthread_mutex_unlock(&st_mu);
    return sa_future_u64(obj_handle(r));
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_message_reader(uint64_t h, RustBuffer options) {
    return open_reader(h, options, OBJ_MESSAGE_READER);
}

uint64_t uniffi_xmtp_sdk_fn_method_conversations_conversation_reader(uint64_t h, RustBuffer options) {
    return open_reader(h, options, OBJ_CONVERSATION_READER);
}

/* Whether r wants message m of v or, with m NULL, the new conversation v (st_mu held). */
static int reader_wants(const Reader *r, const Msg *m, const Conv *v) {
    if (r->o.kind != (m ? OBJ_MESSAGE_READER : OBJ_CONVERSATION_READER)) return 0;
    if (r->ended || r->client->ended || !conv_member(v, r->client->inbox)) return 0;
    if (r->kind && r->kind != (v->is_dm ? KIND_DM : KIND_GROUP)) return 0;
    if (r->has_consents && !consent_in(r->consents, r->nconsents, conv_consent(v, r->client->inbox))) return 0;
    return !m || (visible(m, r->client->inbox) && !is_hidden_type(m));
}

/* An Optional Conversation: v as a new Group/Dm object of r's client. */
static void w_reader_conversation(W *w, Reader *r, const Conv *v) {
    w_i8(w, 1);
    w_i32(w, v->is_dm ? 2 : 1);
    w_i64(w, (int64_t)conv_handle(r->client, v));
}

/* Hands a newly published message (or, with m NULL, a new conversation) to every reader that wants it. */
static void readers_notify(Msg *m, Conv *v) {
    Completion done[64];
    int n = 0;
    pthread_mutex_lock(&st_mu);
    for (Reader *r = readers; r; r = r->next_reader) {
        if (!reader_wants(r, m, v)) continue;
        if (r->pending && fut_drop_if_abandoned(r->pending)) r->pending = NULL;
        if (r->pending && n < 64 && !streams_suspended) {
            W w;
            w_init(&w);
            if (m) { w_i8(&w, 1); w_message(&w, m); } else w_reader_conversation(&w, r, v);
            done[n].f = r->pending;
            done[n++].value = w_finish(&w);
            r->pending = NULL;
        } else {
            sl_add(&r->queue, m ? m->id : v->id);
        }
    }
    pthread_mutex_unlock(&st_mu);
    for (int i = 0; i < n; i++) fut_ok_buf(done[i].f, done[i].value);
}

/* The receiver reader, of either kind: the clone the callee consumes. */
static Reader *reader_arg(uint64_t h) {
    Reader *r = obj_get(h, 0);
    return r && (r->o.kind == OBJ_MESSAGE_READER || r->o.kind == OBJ_CONVERSATION_READER) ? r : NULL;
}

static void reader_end(Reader *r, Completion *next, Completion *state) {
    r->ended = 1;
    next->f = r->pending;
    state->f = r->state_pending;
    r->pending = r->state_pending = NULL;
}

static void complete_end(Completion *next, Completion *state) {
    W w;
    if (next->f) { w_init(&w); w_i8(&w, 0); fut_ok_buf(next->f, w_finish(&w)); }
    if (state->f) { w_init(&w); w_i32(&w, 4); fut_ok_buf(state->f, w_finish(&w)); }
}

static void readers_end_for(Client *c) {
    for (;;) {
        Completion next = {0}, state = {0};
        pthread_mutex_lock(&st_mu);
        Reader *r = readers;
        while (r && (r->client != c || (r->ended && !r->pending && !r->state_pending))) r = r->next_reader;
        if (r) reader_end(r, &next, &state);
        pthread_mutex_unlock(&st_mu);
        if (!r) return;
        complete_end(&next, &state);
    }
}

/* Takes r's first queued message (or conversation) that still exists as an Optional; st_mu held. */
static int reader_take(Reader *r, RustBuffer *value) {
    while (r->queue.n > 0) {
        Msg *m = r->o.kind == OBJ_MESSAGE_READER ? msg_find(r->queue.v[0], NULL) : NULL;
        Conv *v = m ? NULL : conv_find(r->queue.v[0]);
        sl_remove(&r->queue, r->queue.v[0]);
        if (!m && !v) continue;
        W w;
        w_init(&w);
        if (m) { w_i8(&w, 1); w_message(&w, m); } else w_reader_conversation(&w, r, v);
        *value = w_finish(&w);
        return 1;
    }
    return 0;
}

uint64_t uniffi_xmtp_sdk_fn_method_messagereader_next(uint64_t h) {
    Reader *r = reader_arg(h);
    if (!r) return sa_future_unsupported("next on an unknown reader");
    Future *f = fut_new();
    uint64_t handle = fut_handle(f);
    RustBuffer value = {0, 0, NULL};
    pthread_mutex_lock(&st_mu);
    int ready = !streams_suspended && reader_take(r, &value);
    if (!ready && (r->ended || r->client->ended)) {
        W w;
        w_init(&w);
        w_i8(&w, 0);
        value = w_finish(&w);
        ready = 1;
    }
    Future *replaced = NULL;
    if (!ready) { replaced = r->pending; r->pending = f; }
    pthread_mutex_unlock(&st_mu);
    if (replaced) { W w; w_init(&w); w_i8(&w, 0); fut_ok_buf(replaced, w_finish(&w)); }
    if (ready) fut_ok_buf(f, value);
    obj_release(r);
    return handle;
}

uint64_t uniffi_xmtp_sdk_fn_method_messagereader_end(uint64_t h) {
    Reader *r = reader_arg(h);
    if (!r) return sa_future_unsupported("end on an unknown reader");
    Completion next = {0}, state = {0};
    pthread_mutex_lock(&st_mu);
    reader_end(r, &next, &state);
    pthread_mutex_unlock(&st_mu);
    complete_end(&next, &state);
    obj_release(r);
    return sa_future_void();
}

uint64_t uniffi_xmtp_sdk_fn_method_messagereader_connection_state(uint64_t h) {
    Reader *r = reader_arg(h);
    W w;
    w_init(&w);
    w_i32(&w, r && !r->ended ? CONNECTION_CONNECTED : 4);
    obj_release(r);
    return sa_future_buf(w_finish(&w));
}

/* Answers at once when the state differs from previous; otherwise when the reader ends. */
uint64_t uniffi_xmtp_sdk_fn_method_messagereader_connection_state_changed(uint64_t h, RustBuffer previous) {
    R in;
    r_init(&in, previous.data, previous.len);
    int32_t prev = r_i32(&in);
    sa_buf_free(previous);
    Reader *r = reader_arg(h);
    if (!r) return sa_future_unsupported("connection_state_changed on an unknown reader");
    Future *f = fut_new();
    uint64_t handle = fut_handle(f);
    pthread_mutex_lock(&st_mu);
    int32_t now = r->ended || r->client->ended ? 4 : CONNECTION_CONNECTED;
    Future *replaced = NULL;
    if (now == prev && now == CONNECTION_CONNECTED) { replaced = r->state_pending; r->state_pending = f; }
    pthread_mutex_unlock(&st_mu);
    W w;
    if (replaced) { w_init(&w); w_i32(&w, 4); fut_ok_buf(replaced, w_finish(&w)); }
    if (now != prev || now != CONNECTION_CONNECTED) { w_init(&w); w_i32(&w, now); fut_ok_buf(f, w_finish(&w)); }
    obj_release(r);
    return handle;
}

/* A conversation reader answers through the message reader's entry points, which serve both kinds. */
uint64_t uniffi_xmtp_sdk_fn_method_conversationreader_next(uint64_t h) { return uniffi_xmtp_sdk_fn_method_messagereader_next(h); }
uint64_t uniffi_xmtp_sdk_fn_method_conversationreader_end(uint64_t h) { return uniffi_xmtp_sdk_fn_method_messagereader_end(h); }
uint64_t uniffi_xmtp_sdk_fn_method_conversationreader_connection_state(uint64_t h) {
    return uniffi_xmtp_sdk_fn_method_messagereader_connection_state(h);
}
uint64_t uniffi_xmtp_sdk_fn_method_conversationreader_connection_state_changed(uint64_t h, RustBuffer previous) {
    return uniffi_xmtp_sdk_fn_method_messagereader_connection_state_changed(h, previous);
}

/* ================================================================ archives */

/* An archive file: magic, nonce (12), tag (16), then AES-256-GCM (key = SHA-256 of the key
 * bytes) of: exported-at, the ArchiveMetadata elements, start?, end?, and the store records. */
static int archive_crypt(int encrypt, const uint8_t *key, size_t key_len, const uint8_t nonce[12],
                         uint8_t tag[16], const uint8_t *in, size_t len, uint8_t *out) {
    uint8_t k[32];
    SHA256(key, key_len, k);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, ok = ctx != NULL;
    if (encrypt) {
        ok = ok && EVP_EncryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, k, nonce) == 1;
        ok = ok && (len == 0 || EVP_EncryptUpdate(ctx, out, &n, in, (int)len) == 1);
        ok = ok && EVP_EncryptFinal_ex(ctx, out + n, &n) == 1;
        ok = ok && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, 16, tag) == 1;
    } else {
        ok = ok && EVP_DecryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, k, nonce) == 1;
        ok = ok && (len == 0 || EVP_DecryptUpdate(ctx, out, &n, in, (int)len) == 1);
        ok = ok && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, 16, tag) == 1;
        ok = ok && EVP_DecryptFinal_ex(ctx, out + n, &n) == 1;
    }
    EVP_CIPHER_CTX_free(ctx);
    return ok;
}

/* Seals body under key and writes the archive file at path; returns 1 on success. */
static int write_archive(const char *path, const uint8_t *key, size_t key_len, const uint8_t *body, size_t len) {
    uint8_t nonce[12], tag[16];
    sa_random(nonce, sizeof nonce);
    uint8_t *cipher = malloc(len + 16);
    int ok = archive_crypt(1, key, key_len, nonce, tag, body, len, cipher);
    W file;
    w_init(&file);
    w_raw(&file, ARCHIVE_MAGIC, 8);
    w_raw(&file, nonce, 12);
    w_raw(&file, tag, 16);
    w_raw(&file, cipher, len);
    ok = ok && sa_write_file(path, file.d, file.len) == 0;
    w_free(&file);
    free(cipher);
    return ok;
}

/* One conversation of an archive body: its id, kind, creator and members, its consent records
 * (inbox's alone, or all when inbox is NULL; none without consent), then its messages sent within
 * [start, end]. Returns how many. */
static int w_archive_conv(W *w, const Conv *v, const char *inbox, int consent, int messages,
                          const int64_t *start, const int64_t *end) {
    w_str(w, v->id);
    w_i8(w, (int8_t)v->is_dm);
    w_str(w, v->creator);
    w_sl(w, &v->members);
    int records = !consent ? 0 : inbox ? 1 : v->consent_keys.n;
    w_i32(w, records);
    for (int i = 0; i < records; i++) {
        w_str(w, inbox ? inbox : v->consent_keys.v[i]);
        w_i32(w, inbox ? conv_consent(v, inbox) : v->consent_vals[i]);
    }
    int count = 0;
    for (int j = 0; j < v->nmsgs && messages; j++)
        count += (!start || v->msgs[j]->sent_ns >= *start) && (!end || v->msgs[j]->sent_ns <= *end);
    w_i32(w, count);
    for (int j = 0; j < v->nmsgs && messages; j++) {
        Msg *m = v->msgs[j];
        if ((!start || m->sent_ns >= *start) && (!end || m->sent_ns <= *end)) {
            w_str(w, m->id);
            w_str(w, m->sender);
            w_i64(w, m->sent_ns);
            w_i32(w, m->kind);
            w_bytes(w, m->encoded, m->encoded_len);
        }
    }
    return count;
}

uint64_t uniffi_xmtp_sdk_fn_method_archives_export_to_file(uint64_t h, RustBuffer path, RustBuffer key, RustBuffer options) {
    Client *c = parts_client(h);
    char *p = sa_buf_string(path);
    R rk, ro;
    r_init(&rk, key.data, key.len);
    size_t key_len;
    uint8_t *k = r_bytes(&rk, &key_len);
    r_init(&ro, options.data, options.len);
    int64_t start = 0, end = 0;
    int has_start = 0, has_end = 0, nelems = 0, messages = 1, consent = 1;
    int32_t *elems = NULL;
    if (r_i8(&ro)) {
        has_start = r_opt_ts(&ro, &start);
        has_end = r_opt_ts(&ro, &end);
        if (r_i8(&ro)) {
            elems = r_enum_list(&ro, &nelems);
            messages = consent_in(elems, nelems, 1);
            consent = consent_in(elems, nelems, 2);
        }
    }
    free(elems);
    sa_buf_free(path);
    sa_buf_free(key);
    sa_buf_free(options);
    if (!c) { free(p); free(k); return sa_future_unsupported("export on an unknown archives handle"); }
    int64_t now = sa_now_ns();
    W meta;
    w_init(&meta);
    w_i32(&meta, messages + consent);
    if (messages) w_i32(&meta, 1);
    if (consent) w_i32(&meta, 2);
    w_i64(&meta, now);
    w_i8(&meta, (int8_t)has_start);
    if (has_start) w_i64(&meta, start);
    w_i8(&meta, (int8_t)has_end);
    if (has_end) w_i64(&meta, end);
        /* body: the metadata, then each conversation with its consent and messages in range */
    W body;
    w_init(&body);
    w_raw(&body, meta.d, meta.len);
    pthread_mutex_lock(&st_mu);
    int n = 0;
    for (int i = 0; i < st_nconvs; i++) n += conv_member(st_convs[i], c->inbox);
    w_i32(&body, n);
    for (int i = 0; i < st_nconvs; i++)
        if (conv_member(st_convs[i], c->inbox))
            w_archive_conv(&body, st_convs[i], c->inbox, consent, messages, has_start ? &start : NULL, has_end ? &end : NULL);
    pthread_mutex_unlock(&st_mu);
    int ok = write_archive(p, k, key_len, body.d, body.len);
    w_free(&body);
    free(p);
    free(k);
    obj_release(c);
    if (!ok) { w_free(&meta); return sa_future_err(ERR_STORAGE, "archive_write", "could not write the archive"); }
    return sa_future_buf(w_finish(&meta));
}

uint64_t uniffi_xmtp_sdk_fn_method_archives_import_from_file(uint64_t h, RustBuffer path, RustBuffer key) {
    Client *c = parts_client(h);
    char *p = sa_buf_string(path);
    R rk;
    r_init(&rk, key.data, key.len);
    size_t key_len, n = 0;
    uint8_t *k = r_bytes(&rk, &key_len);
    sa_buf_free(path);
    sa_buf_free(key);
    uint8_t *d = sa_read_file(p, &n);
    free(p);
    if (!c) { free(k); free(d); return sa_future_unsupported("import on an unknown archives handle"); }
    int ok = d && n >= 36 && memcmp(d, ARCHIVE_MAGIC, 8) == 0;
    uint8_t *plain = malloc(n + 1);
    ok = ok && archive_crypt(0, k, key_len, d + 8, d + 20, d + 36, n - 36, plain);
    free(k);
    if (!ok) {
        free(d);
        free(plain);
        obj_release(c);
        return sa_future_err(ERR_STORAGE, "archive_read", "not an archive, or the key is wrong");
    }
    R r;
    r_init(&r, plain, n - 36);
    int32_t ne = r_i32(&r);
    for (int i = 0; i < ne; i++) r_i32(&r);
    r_i64(&r);
    int64_t skip;
    r_opt_ts(&r, &skip);
    r_opt_ts(&r, &skip);
    pthread_mutex_lock(&st_mu);
    int32_t nc = r_i32(&r);
    for (int i = 0; i < nc && !r.err; i++) {
        char *id = r_str(&r);
        int is_dm = r_i8(&r);
        char *creator = r_str(&r);
        SL members = {0};
        r_sl(&r, &members);
        int32_t consent = 0, records = r_i32(&r);
        for (int j = 0; j < records && !r.err; j++) { /* only this inbox's own consent applies */
            char *inbox = r_str(&r);
            int32_t state = r_i32(&r);
            if (strcmp(inbox, c->inbox) == 0) consent = state;
            free(inbox);
        }
        Conv *v = conv_find(id);
        /* restored without being a member: kept, but inactive (imported) for this inbox, not a member */
        int restored = !v || !conv_member(v, c->inbox);
        if (!v) { /* a conversation this process never saw: rebuilt as the archive has it */
            v = conv_new(is_dm, creator);
            snprintf(v->id, sizeof v->id, "%s", id);
            for (int j = 0; j < members.n; j++) sl_add(&v->members, members.v[j]);
        }
        if (restored) sl_add(&v->imported, c->inbox);
        if (consent) conv_set_consent(v, c->inbox, consent);
        int32_t nm = r_i32(&r);
        for (int j = 0; j < nm && !r.err; j++) {
            char *mid = r_str(&r), *sender = r_str(&r);
            int64_t sent = r_i64(&r);
            int32_t kind = r_i32(&r);
            size_t len;
            uint8_t *enc = r_bytes(&r, &len);
            if (!r.err && !msg_find(mid, NULL)) {
                Msg *m = msg_add(v, sender, enc, len, sent);
                snprintf(m->id, sizeof m->id, "%s", mid);
                m->kind = kind;
                m->delivery = DELIVERY_PUBLISHED;
            }
            free(mid);
            free(sender);
            free(enc);
        }
        free(id);
        free(creator);
        sl_clear(&members);
    }
    save_all();
    pthread_mutex_unlock(&st_mu);
    free(plain);
    free(d);
    obj_release(c);
    return sa_future_void();
}

/* ================================================================ migration */

/* PrepareMigrationArchiveArgs -> MigrationReport: an archive of what a legacy database holds. The
 * stand-in's legacy database is a store file (store.c) of the inbox's former installation, which
 * opens only with the database key its client had. */
uint64_t uniffi_xmtp_sdk_fn_func_prepare_migration_archive(RustBuffer args) {
    R r;
    r_init(&r, args.data, args.len);
    char *db = r_str(&r);
    uint8_t key_check[32];
    r_key_check(&r, key_check); /* the legacy database's key: it opens with its own only */
    size_t key_len;
    uint8_t *key = r_bytes(&r, &key_len);
    char *out = r_str(&r);
    sa_buf_free(args);
    FILE *f = fopen(db, "rb");
    int exists = f != NULL;
    if (f) fclose(f);
    int ok = 0;
    Conv **convs;
    int nconvs = exists ? store_read(db, key_check, &convs) : -1;
    int64_t messages = 0, consents = 0;
    if (nconvs >= 0 && !r.err) {
        W w;
        w_init(&w);
        w_i32(&w, 2); w_i32(&w, 1); w_i32(&w, 2); /* elements */
        w_i64(&w, sa_now_ns()); w_i8(&w, 0); w_i8(&w, 0);
        w_i32(&w, nconvs);
        for (int i = 0; i < nconvs; i++) {
            messages += w_archive_conv(&w, convs[i], NULL, 1, 1, NULL, NULL);
            consents += convs[i]->consent_keys.n;
        }
        ok = write_archive(out, key, key_len, w.d, w.len);
        w_free(&w);
    }
    for (int i = 0; i < nconvs; i++) conv_free(convs[i]);
    if (nconvs > 0) free(convs);
    uint64_t result;
    if (!exists) {
        result = sa_future_err(7, "migration_failed", "no legacy database at the given path");
    } else if (nconvs == -2) {
        result = sa_future_err(7, "migration_failed", "the key does not open the legacy database");
    } else if (nconvs < 0) {
        result = sa_future_err(7, "migration_failed", "not a legacy database");
    } else if (!ok) {
        result = sa_future_err(9, "migration_output", "could not write the migration archive");
    } else {
        W w;
        w_init(&w);
        w_str(&w, out);
        w_i64(&w, nconvs); w_i64(&w, messages); w_i64(&w, consents);
        result = sa_future_buf(w_finish(&w));
    }
    free(db);
    free(key);
    free(out);
    return result;
}

/* ================================================================ standard content */

/* StandardContentKind -> ContentTypeId */
RustBuffer uniffi_xmtp_sdk_fn_func_standard_content_type(RustBuffer kind, RustCallStatus *st) {
    R r;
    r_init(&r, kind.data, kind.len);
    int32_t k = r_i32(&r);
    sa_buf_free(kind);
    RustBuffer b = {0, 0, NULL};
    if (k < 1 || k > STANDARD_KINDS) { sa_error(st, 2, "invalid_input", "unknown standard content kind"); return b; }
    W w;
    w_init(&w);
    w_str(&w, STANDARD_AUTHORITY);
    w_str(&w, STANDARD_TYPES[k - 1]);
    w_i32(&w, 1);
    w_i32(&w, 0);
    return w_finish(&w);
}

/* StandardContent -> EncodedContent: text and markdown as UTF-8, a read receipt as nothing,
 * everything else as the value's own wire bytes (tag included). */
RustBuffer uniffi_xmtp_sdk_fn_func_encode_standard(RustBuffer value, RustCallStatus *st) {
    R r;
    r_init(&r, value.data, value.len);
    int32_t k = r_i32(&r);
    RustBuffer b = {0, 0, NULL};
    if (k < 1 || k > STANDARD_KINDS) {
        sa_buf_free(value);
        sa_error(st, 50, "codec_encode_failed", "unknown standard content");
        return b;
    }
    W w;
    w_init(&w);
    if (k <= 2) {
        size_t n;
        uint8_t *text = r_bytes(&r, &n);
        w_standard(&w, STANDARD_TYPES[k - 1], text, n, NULL);
        free(text);
    } else if (k == 3) {
        w_standard(&w, STANDARD_TYPES[k - 1], NULL, 0, NULL);
    } else {
        w_standard(&w, STANDARD_TYPES[k - 1], value.data, value.len, NULL);
    }
    sa_buf_free(value);
    return w_finish(&w);
}

/* EncodedContent -> StandardContent, the inverse of encode_standard. */
RustBuffer uniffi_xmtp_sdk_fn_func_decode_standard(RustBuffer encoded, RustCallStatus *st) {
    Encoded e = parse_encoded(encoded.data, encoded.len);
    sa_buf_free(encoded);
    int k = standard_kind(e.type_id);
    RustBuffer b = {0, 0, NULL};
    W w;
    w_init(&w);
    if (k == 1 || k == 2) {
        w_i32(&w, k);
        w_bytes(&w, e.content, e.content_len);
    } else if (k == 3) {
        w_i32(&w, 3);
    } else if (k > 3 && e.content_len >= 4) {
        w_raw(&w, e.content, e.content_len);
    } else {
        free_encoded(&e);
        sa_error(st, 52, "codec_decode_failed", "not a standard content type");
        return b;
    }
    free_encoded(&e);
    return w_finish(&w);
}

/* Everything is pushed except read receipts and deletions. */
int8_t uniffi_xmtp_sdk_fn_func_catalogue_content_type_should_push(RustBuffer type, RustCallStatus *st) {
    (void)st;
    R r;
    r_init(&r, type.data, type.len);
    free(r_str(&r));
    char *type_id = r_str(&r);
    int push = strcmp(type_id, "readReceipt") != 0 && strcmp(type_id, "deleteMessage") != 0;
    free(type_id);
    sa_buf_free(type);
    return (int8_t)push;
}

int8_t uniffi_xmtp_sdk_fn_func_is_catalogue_content_type(RustBuffer type, RustCallStatus *st) {
    (void)st;
    R r;
    r_init(&r, type.data, type.len);
    char *authority = r_str(&r), *type_id = r_str(&r);
    int yes = strcmp(authority, STANDARD_AUTHORITY) == 0 && standard_kind(type_id) > 0;
    free(authority);
    free(type_id);
    sa_buf_free(type);
    return (int8_t)yes;
}

/* ================================================================ files and streams */

/* Encrypts a file with a fresh key: AES-256-GCM (key = SHA-256 of secret and salt), the output
 * being the ciphertext and its tag; returns EncryptionKeys {secret, salt, nonce, digest, length}. */
uint64_t uniffi_xmtp_sdk_fn_func_encrypt_file(RustBuffer input, RustBuffer output) {
    char *in = sa_buf_string(input), *out = sa_buf_string(output);
    sa_buf_free(input);
    sa_buf_free(output);
    size_t n;
    uint8_t *plain = sa_read_file(in, &n);
    uint8_t secret[32], salt[32], nonce[12], tag[16], key[64], digest[32];
    sa_random(secret, 32);
    sa_random(salt, 32);
    sa_random(nonce, 12);
    memcpy(key, secret, 32);
    memcpy(key + 32, salt, 32);
    uint8_t *cipher = malloc((plain ? n : 0) + 16);
    int ok = plain && archive_crypt(1, key, sizeof key, nonce, tag, plain, n, cipher);
    if (ok) {
        memcpy(cipher + n, tag, 16);
        ok = sa_write_file(out, cipher, n + 16) == 0;
    }
    uint64_t result;
    if (!ok) {
        result = sa_future_err(42, "attachment", plain ? "could not write the encrypted file" : "could not read the file");
    } else {
        char hex[65];
        SHA256(cipher, n + 16, digest);
        sa_hex(digest, 32, hex);
        W w;
        w_init(&w);
        w_bytes(&w, secret, 32);
        w_bytes(&w, salt, 32);
        w_bytes(&w, nonce, 12);
        w_str(&w, hex);
        w_i64(&w, (int64_t)(n + 16));
        result = sa_future_buf(w_finish(&w));
    }
    free(plain);
    free(cipher);
    free(in);
    free(out);
    return result;
}

/* The app's lifecycle: suspended streams hold back what arrives, and resuming delivers it. */
uint64_t uniffi_xmtp_sdk_fn_func_suspend_streams(void) {
    pthread_mutex_lock(&st_mu);
    streams_suspended = 1;
    pthread_mutex_unlock(&st_mu);
    return sa_future_void();
}

uint64_t uniffi_xmtp_sdk_fn_func_resume_streams(void) {
    Completion done[64];
    int n = 0;
    pthread_mutex_lock(&st_mu);
    streams_suspended = 0;
    for (Reader *r = readers; r && n < 64; r = r->next_reader) {
        if (r->pending && fut_drop_if_abandoned(r->pending)) r->pending = NULL;
        if (r->pending && reader_take(r, &done[n].value)) {
            done[n++].f = r->pending;
            r->pending = NULL;
        }
    }
    pthread_mutex_unlock(&st_mu);
    for (int i = 0; i < n; i++) fut_ok_buf(done[i].f, done[i].value);
    return sa_future_void();
}
