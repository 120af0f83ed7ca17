/*
 * Stand-in for the native xmtp_sdk library: the shared conversation store and its files (see
 * store.h). A store file holds, for one inbox, the check of its database key, its last catch-up
 * point and every conversation it has with its messages, in the same big-endian encoding the wire uses.
 */
#define _GNU_SOURCE /* PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP */
#include "store.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

pthread_mutex_t st_mu = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
Conv **st_convs;
int st_nconvs;

#define STORE_VERSION 3

int sl_find(const SL *l, const char *s) {
    for (int i = 0; i < l->n; i++)
        if (strcmp(l->v[i], s) == 0) return i;
    return -1;
}

void sl_add(SL *l, const char *s) {
    if (sl_find(l, s) >= 0) return;
    l->v = realloc(l->v, sizeof(char *) * (size_t)(l->n + 1));
    l->v[l->n++] = strdup(s);
}

void sl_remove(SL *l, const char *s) {
    int i = sl_find(l, s);
    if (i < 0) return;
    free(l->v[i]);
    memmove(l->v + i, l->v + i + 1, sizeof(char *) * (size_t)(l->n - i - 1));
    l->n--;
}

void sl_clear(SL *l) {
    for (int i = 0; i < l->n; i++) free(l->v[i]);
    free(l->v);
    l->v = NULL;
    l->n = 0;
}

Conv *conv_find(const char *id) {
    for (int i = 0; i < st_nconvs; i++)
        if (strcmp(st_convs[i]->id, id) == 0) return st_convs[i];
    return NULL;
}

static void conv_insert(Conv *c) {
    st_convs = realloc(st_convs, sizeof(Conv *) * (size_t)(st_nconvs + 1));
    st_convs[st_nconvs++] = c;
}

Conv *conv_new(int is_dm, const char *creator) {
    Conv *c = calloc(1, sizeof *c);
    uint8_t id[16];
    sa_random(id, sizeof id);
    sa_hex(id, sizeof id, c->id);
    c->is_dm = is_dm;
    c->permissions = PERMISSIONS_ALL_MEMBERS;
    snprintf(c->creator, sizeof c->creator, "%s", creator);
    c->created_ns = sa_now_ns();
    sl_add(&c->members, creator);
    if (!is_dm) sl_add(&c->super_admins, creator);
    conv_set_consent(c, creator, CONSENT_ALLOWED);
    conv_insert(c);
    return c;
}

int conv_member(const Conv *c, const char *inbox) { return sl_find(&c->members, inbox) >= 0; }

int conv_sees(const Conv *c, const char *inbox) { return conv_member(c, inbox) || sl_find(&c->imported, inbox) >= 0; }

int32_t conv_consent(const Conv *c, const char *inbox) {
    int i = sl_find(&c->consent_keys, inbox);
    return i < 0 ? CONSENT_UNKNOWN : c->consent_vals[i];
}

void conv_set_consent(Conv *c, const char *inbox, int32_t state) {
    int i = sl_find(&c->consent_keys, inbox);
    if (i < 0) {
        sl_add(&c->consent_keys, inbox);
        c->consent_vals = realloc(c->consent_vals, sizeof(int32_t) * (size_t)c->consent_keys.n);
        i = c->consent_keys.n - 1;
    }
    c->consent_vals[i] = state;
}

int64_t conv_last_activity(const Conv *c) {
    int64_t t = c->created_ns;
    for (int i = 0; i < c->nmsgs; i++)
        if (c->msgs[i]->sent_ns > t) t = c->msgs[i]->sent_ns;
    return t;
}

Msg *msg_find(const char *id, Conv **conv) {
    for (int i = 0; i < st_nconvs; i++)
        for (int j = 0; j < st_convs[i]->nmsgs; j++)
            if (strcmp(st_convs[i]->msgs[j]->id, id) == 0) {
                if (conv) *conv = st_convs[i];
                return st_convs[i]->msgs[j];
            }
    return NULL;
}

static void msg_insert(Conv *c, Msg *m) {
    c->msgs = realloc(c->msgs, sizeof(Msg *) * (size_t)(c->nmsgs + 1));
    c->msgs[c->nmsgs++] = m;
}

Msg *msg_add(Conv *c, const char *sender, const uint8_t *encoded, size_t len, int64_t sent_ns) {
    Msg *m = calloc(1, sizeof *m);
    uint8_t id[32];
    sa_random(id, sizeof id);
    sa_hex(id, sizeof id, m->id);
    snprintf(m->conv, sizeof m->conv, "%s", c->id);
    snprintf(m->sender, sizeof m->sender, "%s", sender);
    m->sent_ns = sent_ns;
    m->inserted_ns = sa_now_ns();
    m->kind = MSG_APPLICATION;
    m->delivery = DELIVERY_UNPUBLISHED;
    m->encoded = malloc(len ? len : 1);
    if (len) memcpy(m->encoded, encoded, len);
    m->encoded_len = len;
    msg_insert(c, m);
    return m;
}

/* ---------------------------------------------------------------- files */

int sa_write_file(const char *path, const uint8_t *d, size_t n) {
    char tmp[4096];
    snprintf(tmp, sizeof tmp, "%s.tmp", path);
    FILE *f = fopen(tmp, "wb");
    if (!f) return -1;
    int ok = fwrite(d, 1, n, f) == n;
    ok &= fclose(f) == 0;
    if (!ok || rename(tmp, path) != 0) { remove(tmp); return -1; }
    return 0;
}

uint8_t *sa_read_file(const char *path, size_t *n) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    size_t cap = 4096, len = 0;
    uint8_t *d = malloc(cap);
    size_t got;
    while ((got = fread(d + len, 1, cap - len, f)) > 0) {
        len += got;
        if (len == cap) d = realloc(d, cap *= 2);
    }
    fclose(f);
    *n = len;
    return d;
}

void w_sl(W *w, const SL *l) {
    w_i32(w, l->n);
    for (int i = 0; i < l->n; i++) w_str(w, l->v[i]);
}

void r_sl(R *r, SL *l) {
    int32_t n = r_i32(r);
    for (int i = 0; i < n && !r->err; i++) {
        char *s = r_str(r);
        sl_add(l, s);
        free(s);
    }
}

static void r_fixed(R *r, char *out, size_t size) {
    char *s = r_str(r);
    snprintf(out, size, "%s", s);
    free(s);
}

static void w_msg(W *w, const Msg *m) {
    w_str(w, m->id);
    w_str(w, m->sender);
    w_i64(w, m->sent_ns);
    w_i64(w, m->inserted_ns);
    w_i32(w, m->kind);
    w_i32(w, m->delivery);
    w_bytes(w, m->encoded, m->encoded_len);
    w_i8(w, (int8_t)m->deleted);
    w_opt_str(w, m->deleted_by);
    w_sl(w, &m->hidden);
    w_opt_str(w, m->idem_key);
}

static Msg *r_msg(R *r, const char *conv) {
    Msg *m = calloc(1, sizeof *m);
    r_fixed(r, m->id, sizeof m->id);
    snprintf(m->conv, sizeof m->conv, "%s", conv);
    r_fixed(r, m->sender, sizeof m->sender);
    m->sent_ns = r_i64(r);
    m->inserted_ns = r_i64(r);
    m->kind = r_i32(r);
    m->delivery = r_i32(r);
    m->encoded = r_bytes(r, &m->encoded_len);
    m->deleted = r_i8(r);
    m->deleted_by = r_opt_str(r);
    r_sl(r, &m->hidden);
    m->idem_key = r_opt_str(r);
    return m;
}

static void msg_drop(Msg *m) {
    free(m->encoded);
    free(m->deleted_by);
    sl_clear(&m->hidden);
    free(m->idem_key);
    free(m);
}

static void w_conv(W *w, const Conv *c) {
    w_str(w, c->id);
    w_i8(w, (int8_t)c->is_dm);
    w_i32(w, c->permissions);
    w_str(w, c->creator);
    w_i64(w, c->created_ns);
    w_opt_str(w, c->name);
    w_opt_str(w, c->image_url);
    w_opt_str(w, c->description);
    w_opt_str(w, c->app_data);
    w_sl(w, &c->members);
    w_sl(w, &c->admins);
    w_sl(w, &c->super_admins);
    w_i32(w, c->consent_keys.n);
    for (int i = 0; i < c->consent_keys.n; i++) {
        w_str(w, c->consent_keys.v[i]);
        w_i32(w, c->consent_vals[i]);
    }
    w_sl(w, &c->imported);
    w_i8(w, (int8_t)c->disappearing);
    w_i64(w, c->dis_from);
    w_i64(w, c->dis_retention);
    w_i32(w, c->nmsgs);
    for (int i = 0; i < c->nmsgs; i++) w_msg(w, c->msgs[i]);
}

static Conv *r_conv(R *r) {
    Conv *c = calloc(1, sizeof *c);
    r_fixed(r, c->id, sizeof c->id);
    c->is_dm = r_i8(r);
    c->permissions = r_i32(r);
    r_fixed(r, c->creator, sizeof c->creator);
    c->created_ns = r_i64(r);
    c->name = r_opt_str(r);
    c->image_url = r_opt_str(r);
    c->description = r_opt_str(r);
    c->app_data = r_opt_str(r);
    r_sl(r, &c->members);
    r_sl(r, &c->admins);
    r_sl(r, &c->super_admins);
    int32_t n = r_i32(r);
    for (int i = 0; i < n && !r->err; i++) {
        char *k = r_str(r);
        conv_set_consent(c, k, r_i32(r));
        free(k);
    }
    r_sl(r, &c->imported);
    c->disappearing = r_i8(r);
    c->dis_from = r_i64(r);
    c->dis_retention = r_i64(r);
    n = r_i32(r);
    for (int i = 0; i < n && !r->err; i++) msg_insert(c, r_msg(r, c->id));
    return c;
}

void conv_free(Conv *c) {
    free(c->name);
    free(c->image_url);
    free(c->description);
    free(c->app_data);
    sl_clear(&c->members);
    sl_clear(&c->admins);
    sl_clear(&c->super_admins);
    sl_clear(&c->consent_keys);
    sl_clear(&c->imported);
    free(c->consent_vals);
    for (int i = 0; i < c->nmsgs; i++) msg_drop(c->msgs[i]);
    free(c->msgs);
    free(c);
}

int64_t store_load(const char *path) {
    size_t n, key_check_len;
    uint8_t *d = sa_read_file(path, &n);
    if (!d) return 0;
    R r;
    r_init(&r, d, n);
    int64_t caught_up_ns = 0;
    if (r_i32(&r) == STORE_VERSION) {
        free(r_bytes(&r, &key_check_len)); /* a client's own store opens as it is */
        caught_up_ns = r_i64(&r);
        int32_t count = r_i32(&r);
        for (int i = 0; i < count && !r.err; i++) {
            Conv *c = r_conv(&r);
            if (r.err) { conv_free(c); break; }
            Conv *have = conv_find(c->id);
            if (!have) { conv_insert(c); continue; }
            /* already shared in this process: keep its state, add the messages it lacks */
            for (int j = 0; j < c->nmsgs; j++) {
                if (!msg_find(c->msgs[j]->id, NULL)) {
                    msg_insert(have, c->msgs[j]);
                    c->msgs[j] = NULL;
                }
            }
            for (int j = 0; j < c->nmsgs; j++)
                if (c->msgs[j]) msg_drop(c->msgs[j]);
            c->nmsgs = 0;
            conv_free(c);
        }
    }
    free(d);
    return caught_up_ns;
}

int store_read(const char *path, const uint8_t key_check[32], Conv ***out) {
    size_t n, key_check_len = 0;
    uint8_t *d = sa_read_file(path, &n);
    *out = NULL;
    if (!d) return -1;
    R r;
    r_init(&r, d, n);
    int32_t count = r_i32(&r) == STORE_VERSION ? 0 : -1;
    uint8_t *check = count ? NULL : r_bytes(&r, &key_check_len);
    if (!count && (key_check_len != 32 || memcmp(check, key_check, 32) != 0)) count = -2; /* another key */
    free(check);
    if (!count) {
        r_i64(&r); /* the catch-up point */
        count = r_i32(&r);
    }
    int got = 0;
    for (int i = 0; i < count && !r.err; i++) {
        Conv *c = r_conv(&r);
        if (r.err) { conv_free(c); break; }
        *out = realloc(*out, sizeof(Conv *) * (size_t)(got + 1));
        (*out)[got++] = c;
    }
    free(d);
    return count < 0 ? count : got;
}

void store_save(const char *path, const char *inbox, const uint8_t key_check[32], int64_t caught_up_ns) {
    W w;
    w_init(&w);
    w_i32(&w, STORE_VERSION);
    w_bytes(&w, key_check, 32);
    w_i64(&w, caught_up_ns);
    int count = 0;
    for (int i = 0; i < st_nconvs; i++) count += conv_sees(st_convs[i], inbox);
    w_i32(&w, count);
    for (int i = 0; i < st_nconvs; i++)
        if (conv_sees(st_convs[i], inbox)) w_conv(&w, st_convs[i]);
    sa_write_file(path, w.d, w.len);
    w_free(&w);
}
