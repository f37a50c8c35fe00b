/*
 * dcjava: a stand-in for the native comparison engine library that the com.ralbelix classes load
 * and that cannot be had; a small working replacement that really compares the texts it is given.
 */
#include <ctype.h>
#include <errno.h>
#include <jni.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Kinds of object in the handle table, and the Java field of each one's handle. */
enum { ENGINE = 1, PARSE, RUN, LINE };
static const char *fields[] = { 0, "_dcEnginePtr", "_dcParsePtr", "_dcRunPtr", "_dcPtr" };

/* The exported name of a native method */
#define J( type, class, method ) JNIEXPORT type JNICALL Java_com_ralbelix_##class##_##method

/* dcClassifications */
enum { SAME, MOVED, UNCLASS, DIFFERENCE, INSERTED, DELETED, MOVE1, MOVE2 };

/* dcLineStatus bits of text lines */
enum { PARAGRAPH = 0x01, BLANK = 0x02, RETURN = 0x04, CR = 0x08, SOFTHYPHEN = 0x10, HYPHEN = 0x20, TAG = 0x80000, COMMENT = 0x10000 };

/* Markup tags and the dcLineStatus bits of their start and end; the last is any other. */
static const char *tagNames[] = { "table", "tr", "td", "th", "body", "script", "li", "img", "" };
static const int tagStarts[] = { 0x400, 0x100, 0x40, 0x40, 0x1000, 0x100000, 0x20000, 0x400000, 0x4000 };
static const int tagEnds[] = { 0x800, 0x200, 0x80, 0x80, 0x2000, 0x200000, 0x40000, 0x400000, 0x8000 };

/* What a character is to the tokenizer; the first three are the engine's sets. */
enum { WHITE, SENTENCE, PUNCT, OTHER };

/* A growable list of characters (Unicode code points). */
typedef struct
{
	int *v;
	int n, cap;
} vec;

typedef struct
{
	int offset, order, status;
	vec text;
} line;

typedef struct
{
	line *v;
	int n, cap;
} stream;

/* A token is a run of characters in one line of a stream. */
typedef struct
{
	int line, from, len;
} token;

/* A block: old tokens from[0] to to[0], new from[1] to to[1], ends excluded */
typedef struct
{
	int type, from[2], to[2];
} block;

typedef struct
{
	int opt[7];
	vec sets[3];
	stream s[2];
	token *tok[2];
	int ntok[2], tcap[2];
	block *b;
	int nb, bcap;
	/* state: 0 no data, 1 data set, 2 initialized, 3 run, 4 finalized */
	int enc, state, iter;
	int summary[8], bytes[9];
	vec html;
} engine;

typedef struct
{
	stream s;
	int which, type, error;
} parse;

/* given: 0 no data, 1 data kept, -1 data that cannot be compared */
typedef struct
{
	engine *e;
	char *file;
	vec data[2], html;
	int given, error;
} run;

/* A docuLine: a line of an engine's stream, and the first line of its block on that side. */
typedef struct
{
	engine *e;
	int side, cur, first;
} cursor;

typedef struct
{
	void *obj;
	int kind;
} slot;

/* Java keeps handles in int fields, too narrow for an address. */
static slot *table;
static int slots, tableCap;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Makes room for one more item after the n that p holds. */
static void *grow( void *p, int n, int *cap, size_t size )
{
	if( n < *cap )
	{
		return( p );
	}
	*cap = *cap * 2 + 16;
	return( realloc( p, *cap * size ) );
}

static void put( vec *a, int c )
{
	a->v = grow( a->v, a->n, &a->cap, sizeof( int ) );
	a->v[a->n++] = c;
}

static void text( vec *a, const char *s )
{
	while( *s )
	{
		put( a, *s++ );
	}
}

static int in( const vec *a, int c )
{
	int i;
	for( i = 0; i < a->n && a->v[i] != c; i++ );
	return( i < a->n );
}

/* Files an object in the first empty slot; its handle is the slot index + 1. */
static int add( void *obj, int kind )
{
	int i;
	pthread_mutex_lock( &lock );
	for( i = 0; i < slots && table[i].obj; i++ );
	if( i == slots )
	{
		table = grow( table, slots++, &tableCap, sizeof( slot ) );
	}
	table[i].obj = obj;
	table[i].kind = kind;
	pthread_mutex_unlock( &lock );
	return( i + 1 );
}

/* The caller holds the lock; a handle gone or of another kind finds nothing. */
static void *lookup( int h, int kind )
{
	return( h > 0 && h <= slots && table[h - 1].kind == kind ? table[h - 1].obj : 0 );
}

/* Ends the line cursors of an engine; the caller holds the lock. */
static void endCursors( engine *e )
{
	int i;
	for( i = 0; i < slots; i++ )
	{
		if( table[i].kind == LINE && ( (cursor *)table[i].obj )->e == e )
		{
			free( table[i].obj );
			table[i].obj = 0;
			table[i].kind = 0;
		}
	}
}

/* Empties a handle's slot and hands back what it held, to be freed. */
static void *release( int h, int kind )
{
	void *obj;
	pthread_mutex_lock( &lock );
	obj = lookup( h, kind );
	if( obj )
	{
		if( kind == ENGINE )
		{
			endCursors( obj );
		}
		table[h - 1].obj = 0;
		table[h - 1].kind = 0;
	}
	pthread_mutex_unlock( &lock );
	return( obj );
}

static jfieldID field( JNIEnv *env, jobject o, int kind )
{
	return( ( *env )->GetFieldID( env, ( *env )->GetObjectClass( env, o ), fields[kind], "I" ) );
}

static void boot( JNIEnv *env, jobject o, int kind, void *obj )
{
	( *env )->SetIntField( env, o, field( env, o, kind ), add( obj, kind ) );
}

/* The native object behind a Java object, or 0. */
static void *self( JNIEnv *env, jobject o, int kind )
{
	void *obj;
	jint h = ( *env )->GetIntField( env, o, field( env, o, kind ) );
	pthread_mutex_lock( &lock );
	obj = lookup( h, kind );
	pthread_mutex_unlock( &lock );
	return( obj );
}

/* Appends the characters of a Java string, surrogate pairs joined. */
static void fromJava( JNIEnv *env, jstring s, vec *out )
{
	jsize n = ( *env )->GetStringLength( env, s ), i;
	const jchar *c = ( *env )->GetStringChars( env, s, 0 );
	for( i = 0; i < n; i++ )
	{
		if( c[i] >= 0xD800 && c[i] < 0xDC00 && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] < 0xE000 )
		{
			put( out, 0x10000 + ( ( c[i] - 0xD800 ) << 10 ) + c[i + 1] - 0xDC00 );
			i++;
		}
		else
		{
			put( out, c[i] );
		}
	}
	( *env )->ReleaseStringChars( env, s, c );
}

static jstring toJava( JNIEnv *env, const int *v, int n )
{
	jchar *c = malloc( ( 2 * n + 1 ) * sizeof( jchar ) );
	jstring s;
	int i, k = 0;
	for( i = 0; i < n; i++ )
	{
		if( v[i] > 0xFFFF )
		{
			c[k++] = 0xD800 + ( ( v[i] - 0x10000 ) >> 10 );
			c[k++] = 0xDC00 + ( ( v[i] - 0x10000 ) & 0x3FF );
		}
		else
		{
			c[k++] = v[i];
		}
	}
	s = ( *env )->NewString( env, c, k );
	free( c );
	return( s );
}

/* Bytes that a character takes in a dcEncoding: ANSI, UTF-8, UTF-16 or UTF-32. */
static int size( int c, int enc )
{
	return( enc == 0 ? 1 : enc == 1 ? 1 + ( c >= 0x80 ) + ( c >= 0x800 ) + ( c >= 0x10000 ) : enc == 2 && c < 0x10000 ? 2 : 4 );
}

/* The dcLineStatus bits of the tags and comments in a line of markup. */
static int tags( const vec *t )
{
	int bits = 0, i, k, end, from, n;
	for( i = 0; i < t->n; i++ )
	{
		if( t->v[i] != '<' )
		{
			continue;
		}
		end = i + 1 < t->n && t->v[i + 1] == '/';
		from = i + 1 + end;
		for( n = 0; from + n < t->n && t->v[from + n] < 128 && isalnum( t->v[from + n] ); n++ );
		if( !end && from + 2 < t->n && t->v[from] == '!' && t->v[from + 1] == '-' && t->v[from + 2] == '-' )
		{
			bits |= TAG | COMMENT;
		}
		else if( n )
		{
			for( k = 0; k < 8; k++ )
			{
				int j;
				for( j = 0; j < n && tagNames[k][j] == ( t->v[from + j] | 0x20 ); j++ );
				if( j == n && !tagNames[k][n] )
				{
					break;
				}
			}
			bits |= TAG | ( end ? tagEnds[k] : tagStarts[k] );
		}
	}
	return( bits );
}

static line *newLine( stream *s )
{
	line *l;
	s->v = grow( s->v, s->n, &s->cap, sizeof( line ) );
	l = &s->v[s->n++];
	memset( l, 0, sizeof( line ) );
	l->order = s->n;
	return( l );
}

/* Appends the lines of a text: split at \n, a \r before it dropped. */
static void split( stream *s, const vec *t, int type )
{
	int i, end;
	for( i = 0; i < t->n; i = end + 1 )
	{
		line *l = newLine( s );
		int len;
		for( end = i; end < t->n && t->v[end] != '\n'; end++ );
		len = end - i - ( end < t->n && end > i && t->v[end - 1] == '\r' );
		l->offset = i;
		l->status = BLANK | ( end < t->n ? RETURN : 0 ) | ( len < end - i ? CR : 0 );
		while( l->text.n < len )
		{
			int c = t->v[i + l->text.n];
			put( &l->text, c );
			l->status &= ~( c != ' ' && c != '\t' && c != 0xA0 && c != 0x200B ? BLANK : 0 );
			l->status |= ( c == 0xAD ? SOFTHYPHEN : 0 ) | ( c == '-' ? HYPHEN : 0 );
		}
		if( i == 0 || l[-1].status & BLANK || ( len && ( t->v[i] == ' ' || t->v[i] == '\t' ) ) )
		{
			l->status |= PARAGRAPH;
		}
		if( type == 1 || type == 2 || type == 4 || type == 5 )
		{
			l->status |= tags( &l->text );
		}
	}
}

static void clear( stream *s )
{
	int i;
	for( i = 0; i < s->n; i++ )
	{
		free( s->v[i].text.v );
	}
	free( s->v );
	memset( s, 0, sizeof( stream ) );
}

/* The valid values of each dcOptions id; the default is the lowest. */
static const int lowest[] = { 0, 1, 1, 1, 0, 0, 0 }, highest[] = { 0, 2, 3, 2, INT_MAX, INT_MAX, 1 };

static engine *newEngine( void )
{
	engine *e = calloc( 1, sizeof( engine ) );
	memcpy( e->opt, lowest, sizeof( lowest ) );
	text( &e->sets[WHITE], " \t" );
	put( &e->sets[WHITE], 0xA0 );
	put( &e->sets[WHITE], 0x200B );
	text( &e->sets[SENTENCE], ".!?" );
	text( &e->sets[PUNCT], ",;:\"'()" );
	return( e );
}

static void freeEngine( engine *e )
{
	int k;
	if( !e )
	{
		return;
	}
	for( k = 0; k < 3; k++ )
	{
		free( e->sets[k].v );
	}
	for( k = 0; k < 2; k++ )
	{
		clear( &e->s[k] );
		free( e->tok[k] );
	}
	free( e->b );
	free( e->html.v );
	free( e );
}

/* Replaces both streams, which drops the results of the texts before. */
static void load( engine *e, const vec *a, int ta, const vec *b, int tb, int enc )
{
	pthread_mutex_lock( &lock );
	endCursors( e );
	pthread_mutex_unlock( &lock );
	clear( &e->s[0] );
	clear( &e->s[1] );
	split( &e->s[0], a, ta );
	split( &e->s[1], b, tb );
	e->enc = enc;
	e->state = 1;
}

static int kindOf( engine *e, int c )
{
	int k;
	for( k = WHITE; k < OTHER && !in( &e->sets[k], c ); k++ );
	return( k );
}

/* Cuts a stream's lines into tokens. */
static void tokenize( engine *e, int side )
{
	stream *s = &e->s[side];
	int i, j, end;
	e->ntok[side] = 0;
	for( i = 0; i < s->n; i++ )
	{
		vec *t = &s->v[i].text;
		for( j = 0; j < t->n; j = end )
		{
			int k = kindOf( e, t->v[j] );
			for( end = j + 1; k == OTHER && e->opt[1] == 1 && end < t->n && kindOf( e, t->v[end] ) == OTHER; end++ );
			if( k != WHITE && !( k == PUNCT && e->opt[3] == 2 ) )
			{
				e->tok[side] = grow( e->tok[side], e->ntok[side], &e->tcap[side], sizeof( token ) );
				e->tok[side][e->ntok[side]++] = ( token ){ i, j, end - j };
			}
		}
	}
}

/* Whether old token a and new token b hold the same text. */
static int same( engine *e, int a, int b )
{
	token *x = &e->tok[0][a], *y = &e->tok[1][b];
	return( x->len == y->len && !memcmp( e->s[0].v[x->line].text.v + x->from, e->s[1].v[y->line].text.v + y->from, x->len * sizeof( int ) ) );
}

static int bytes( engine *e, int side, int from, int to )
{
	int n = 0, i;
	for( ; from < to; from++ )
	{
		token *t = &e->tok[side][from];
		for( i = 0; i < t->len; i++ )
		{
			n += size( e->s[side].v[t->line].text.v[t->from + i], e->enc );
		}
	}
	return( n );
}

static int initialize( engine *e )
{
	if( !e || e->state < 1 )
	{
		return( 0 );
	}
	tokenize( e, 0 );
	tokenize( e, 1 );
	e->state = 2;
	return( 1 );
}

static void addBlock( engine *e, int type, int oldFrom, int oldTo, int newFrom, int newTo )
{
	e->b = grow( e->b, e->nb, &e->bcap, sizeof( block ) );
	e->b[e->nb++] = ( block ){ type, { oldFrom, newFrom }, { oldTo, newTo } };
}

/* Finds a longest common subsequence of the tokens and cuts it into blocks. */
static int runEngine( engine *e )
{
	int n, m, head = 0, tail = 0, rows, w, i, j;
	int *L, *match;
	if( !e || e->state < 2 )
	{
		return( 0 );
	}
	n = e->ntok[0];
	m = e->ntok[1];
	while( head < n && head < m && same( e, head, head ) )
	{
		head++;
	}
	while( tail < n - head && tail < m - head && same( e, n - 1 - tail, m - 1 - tail ) )
	{
		tail++;
	}
	/* L[i * w + j]: the LCS length of the middle's old tokens from i and new from j */
	rows = n - head - tail + 1;
	w = m - head - tail + 1;
	L = calloc( (size_t)rows * w, sizeof( int ) );
	for( i = rows - 2; i >= 0; i-- )
	{
		for( j = w - 2; j >= 0; j-- )
		{
			int down = L[( i + 1 ) * w + j], right = L[i * w + j + 1];
			L[i * w + j] = same( e, head + i, head + j ) ? L[( i + 1 ) * w + j + 1] + 1 : down > right ? down : right;
		}
	}
	/* match[i]: the new token that old token i is paired with, or -1 */
	match = malloc( ( n + 1 ) * sizeof( int ) );
	for( i = 0; i < n; i++ )
	{
		match[i] = i < head ? i : i >= n - tail ? i - n + m : -1;
	}
	for( i = j = 0; i < rows - 1 && j < w - 1; )
	{
		if( same( e, head + i, head + j ) )
		{
			match[head + i++] = head + j++;
		}
		else if( L[( i + 1 ) * w + j] >= L[i * w + j + 1] )
		{
			i++;
		}
		else
		{
			j++;
		}
	}
	free( L );
	e->nb = 0;
	for( i = j = 0; i < n || j < m; )
	{
		int oldFrom = i, newFrom = j;
		if( i < n && match[i] == j )
		{
			for( ; i < n && match[i] == j; i++, j++ );
			addBlock( e, SAME, oldFrom, i, newFrom, j );
			continue;
		}
		for( ; i < n && match[i] < 0; i++ );
		j = i < n ? match[i] : m;
		addBlock( e, oldFrom == i ? INSERTED : newFrom == j ? DELETED : DIFFERENCE, oldFrom, i, newFrom, j );
	}
	free( match );
	e->iter = 0;
	/* A deleted block pairs, once, with an inserted block of the same tokens as a move. */
	for( i = 0; i < e->nb && e->opt[2] < 3; i++ )
	{
		block *d = &e->b[i];
		int len = d->to[0] - d->from[0], k, t;
		for( k = 0; d->type == DELETED && k < e->nb; k++ )
		{
			block *b = &e->b[k];
			if( b->type != INSERTED || b->to[1] - b->from[1] != len || ( e->opt[2] == 2 && len < 2 ) )
			{
				continue;
			}
			for( t = 0; t < len && same( e, d->from[0] + t, b->from[1] + t ); t++ );
			if( t == len )
			{
				d->type = MOVE1;
				b->type = MOVE2;
			}
		}
	}
	e->state = 3;
	return( 1 );
}

/* Writes a block side's tokens, each with what follows it in its line up to the next token. */
static void side( engine *e, int k, block *b, const char *open, const char *close )
{
	int t, i;
	if( b->from[k] == b->to[k] )
	{
		return;
	}
	text( &e->html, open );
	for( t = b->from[k]; t < b->to[k]; t++ )
	{
		token *tk = &e->tok[k][t];
		vec *l = &e->s[k].v[tk->line].text;
		int last = t + 1 == e->ntok[k] || e->tok[k][t + 1].line != tk->line;
		for( i = tk->from; i < ( last ? l->n : e->tok[k][t + 1].from ); i++ )
		{
			int c = l->v[i];
			if( c == '&' || c == '<' || c == '>' )
			{
				text( &e->html, c == '&' ? "&amp;" : c == '<' ? "&lt;" : "&gt;" );
			}
			else
			{
				put( &e->html, c );
			}
		}
		if( last )
		{
			text( &e->html, "<br>\n" );
		}
	}
	text( &e->html, close );
}

/* Where each classification's old and new bytes count; slot 0, the percentage, is set last. */
static const int oldCount[] = { 3, 0, 0, 7, 0, 5, 8, 0 }, newCount[] = { 0, 0, 0, 6, 4, 0, 0, 0 };

static int finalize( engine *e )
{
	int i, old, new;
	if( !e || e->state < 3 )
	{
		return( 0 );
	}
	memset( e->summary, 0, sizeof( e->summary ) );
	memset( e->bytes, 0, sizeof( e->bytes ) );
	for( i = 0; i < e->nb; i++ )
	{
		block *b = &e->b[i];
		old = bytes( e, 0, b->from[0], b->to[0] );
		new = bytes( e, 1, b->from[1], b->to[1] );
		e->summary[b->type]++;
		e->bytes[1] += old;
		e->bytes[2] += new;
		e->bytes[oldCount[b->type]] += old;
		e->bytes[newCount[b->type]] += new;
	}
	e->summary[MOVED] = e->summary[MOVE1];
	old = e->bytes[1];
	new = e->bytes[2];
	e->bytes[0] = old + new ? 100 - 200 * e->bytes[3] / ( old + new ) : 0;
	e->html.n = 0;
	if( e->opt[6] )
	{
		text( &e->html, "<html><body>" );
		for( i = 0; i < e->nb; i++ )
		{
			block *b = &e->b[i];
			if( b->type != SAME )
			{
				side( e, 0, b, b->type == MOVE1 ? "<del class=\"move\">" : "<del>", "</del>" );
			}
			side( e, 1, b, b->type == SAME ? "" : b->type == MOVE2 ? "<ins class=\"move\">" : "<ins>", b->type == SAME ? "" : "</ins>" );
		}
		text( &e->html, "</body></html>" );
	}
	e->state = 4;
	return( 1 );
}

/* The line of a side's token t, else the side's last line */
static int lineOf( engine *e, int side, int t )
{
	return( t < e->ntok[side] ? e->tok[side][t].line : e->s[side].n - 1 );
}

/* Answers a docuLine call under the lock: the finalizer may dispose the cursor's engine. */
enum { OFFSET, POSITION, DATA, LENGTH, ORDER, STATUS, NEXT, PREV };
static jint ask( JNIEnv *env, jobject o, int what, jstring *data )
{
	cursor *c;
	line *l = 0;
	int n = 0;
	pthread_mutex_lock( &lock );
	c = lookup( ( *env )->GetIntField( env, o, field( env, o, LINE ) ), LINE );
	if( c && c->cur >= 0 )
	{
		l = &c->e->s[c->side].v[c->cur];
		switch( what )
		{
			case OFFSET:
				n = l->offset;
				break;
			case POSITION:
				n = c->cur - c->first;
				break;
			case LENGTH:
				n = ( *env )->GetStringLength( env, toJava( env, l->text.v, l->text.n ) );
				break;
			case ORDER:
				n = l->order;
				break;
			case STATUS:
				n = l->status;
				break;
			case NEXT:
				c->cur += c->cur < c->e->s[c->side].n - 1;
				break;
			case PREV:
				c->cur -= c->cur > 0;
				break;
		}
	}
	if( what == DATA )
	{
		*data = c ? toJava( env, l ? l->text.v : 0, l ? l->text.n : 0 ) : 0;
	}
	pthread_mutex_unlock( &lock );
	return( n );
}

/* Reads a UTF-8 file into t; the answer is a dcParseError code. */
static int readFile( const char *name, vec *t )
{
	FILE *in = fopen( name, "rb" );
	int c, cp = 0, need = 0, len = 0, error = 0;
	if( !in )
	{
		return( errno == ENOENT ? 2 : 4 );
	}
	while( !error && ( c = getc( in ) ) != EOF )
	{
		if( need && ( c & 0xC0 ) == 0x80 )
		{
			cp = cp << 6 | ( c & 0x3F );
			need--;
		}
		else if( need || ( c >= 0x80 && ( c < 0xC2 || c > 0xF4 ) ) )
		{
			error = 3;
		}
		else
		{
			len = c < 0x80 ? 1 : c < 0xE0 ? 2 : c < 0xF0 ? 3 : 4;
			need = len - 1;
			cp = c & ( 0xFF >> ( len + ( len > 1 ) ) );
		}
		/* overlong forms, surrogates and values past Unicode are not UTF-8 */
		if( !error && !need )
		{
			error = size( cp, 1 ) != len || ( cp >= 0xD800 && cp < 0xE000 ) || cp > 0x10FFFF ? 3 : 0;
			put( t, cp );
		}
	}
	if( !error )
	{
		error = ferror( in ) ? 4 : need ? 3 : 0;
	}
	fclose( in );
	return( error );
}

/* Keeps the first length UTF-8 bytes of a text, cut back to a whole character; 0 if it can't. */
static int keep( JNIEnv *env, jstring s, int length, vec *t )
{
	int n = 0, bytes = 0;
	t->n = 0;
	if( !s || length < 0 )
	{
		return( 0 );
	}
	fromJava( env, s, t );
	for( ; n < t->n && bytes + size( t->v[n], 1 ) <= length; bytes += size( t->v[n++], 1 ) );
	length = n < t->n || bytes == length;
	t->n = n;
	return( length );
}

/* Copies out GetSummary's figures or, by which, GetPercentSummary's. */
static jint figures( JNIEnv *env, jobject o, jintArray a, int which )
{
	engine *e = self( env, o, ENGINE );
	int n = which ? 9 : 8;
	if( !e || e->state < 4 || !a || ( *env )->GetArrayLength( env, a ) < n )
	{
		return( 0 );
	}
	( *env )->SetIntArrayRegion( env, a, 0, n, which ? e->bytes : e->summary );
	return( 1 );
}

/* Replaces a character set with the first length characters of data. */
static jint setChars( JNIEnv *env, jobject o, jstring data, jint length, int k )
{
	engine *e = self( env, o, ENGINE );
	vec t = { 0 };
	if( !e || !data || length < 1 )
	{
		return( 0 );
	}
	fromJava( env, data, &t );
	if( length > t.n )
	{
		free( t.v );
		return( 0 );
	}
	t.n = length;
	free( e->sets[k].v );
	e->sets[k] = t;
	return( 1 );
}

static jint setText( JNIEnv *env, jobject o, jstring a, int ta, jstring b, int tb, int enc )
{
	engine *e = self( env, o, ENGINE );
	vec t[2] = { { 0 }, { 0 } };
	if( !e || !a || !b || ta < 0 || ta > 10 || tb < 0 || tb > 10 || enc < 0 || enc > 3 )
	{
		return( 0 );
	}
	fromJava( env, a, &t[0] );
	fromJava( env, b, &t[1] );
	load( e, &t[0], ta, &t[1], tb, enc );
	free( t[0].v );
	free( t[1].v );
	return( 1 );
}

J( jint, ralbeLix, SetData__Lcom_ralbelix_docuParse_2Lcom_ralbelix_docuParse_2 )( JNIEnv *env, jobject o, jobject a, jobject b )
{
	engine *e = self( env, o, ENGINE );
	parse *p[2];
	vec none = { 0 };
	int k, i;
	if( !e || !a || !b || !( p[0] = self( env, a, PARSE ) ) || !( p[1] = self( env, b, PARSE ) ) )
	{
		return( 0 );
	}
	load( e, &none, 0, &none, 0, 1 );
	for( k = 0; k < 2; k++ )
	{
		for( i = 0; i < p[k]->s.n; i++ )
		{
			line *from = &p[k]->s.v[i], *l = newLine( &e->s[k] );
			l->offset = from->offset;
			l->status = from->status;
			for( ; l->text.n < from->text.n; put( &l->text, from->text.v[l->text.n] ) );
		}
	}
	return( 1 );
}

J( void, ralbeLix, dcEngineBoot )( JNIEnv *env, jobject o )
{
	boot( env, o, ENGINE, newEngine() );
}

J( void, ralbeLix, dcEngineDispose )( JNIEnv *env, jobject o, jint h )
{
	freeEngine( release( h, ENGINE ) );
}

J( jint, ralbeLix, GetOption )( JNIEnv *env, jobject o, jint id, jintArray value )
{
	engine *e = self( env, o, ENGINE );
	if( !e || id < 1 || id > 6 || !value || ( *env )->GetArrayLength( env, value ) < 1 )
	{
		return( 0 );
	}
	( *env )->SetIntArrayRegion( env, value, 0, 1, &e->opt[id] );
	return( 1 );
}

J( jint, ralbeLix, SetOption )( JNIEnv *env, jobject o, jint id, jint value )
{
	engine *e = self( env, o, ENGINE );
	if( !e || id < 1 || id > 6 || value < lowest[id] || value > highest[id] )
	{
		return( 0 );
	}
	e->opt[id] = value;
	return( 1 );
}

J( jint, ralbeLix, SetWhiteSpaceData )( JNIEnv *env, jobject o, jstring data, jint length )
{
	return( setChars( env, o, data, length, WHITE ) );
}

J( jint, ralbeLix, SetPunctuationData )( JNIEnv *env, jobject o, jstring data, jint length )
{
	return( setChars( env, o, data, length, PUNCT ) );
}

J( jint, ralbeLix, SetSentenceData )( JNIEnv *env, jobject o, jstring data, jint length )
{
	return( setChars( env, o, data, length, SENTENCE ) );
}

J( jint, ralbeLix, SetData__Ljava_lang_String_2ILjava_lang_String_2II )( JNIEnv *env, jobject o, jstring a, jint ta, jstring b, jint tb, jint enc )
{
	return( setText( env, o, a, ta, b, tb, enc ) );
}

J( jint, ralbeLix, SetData__Ljava_lang_String_2Ljava_lang_String_2 )( JNIEnv *env, jobject o, jstring a, jstring b )
{
	return( setText( env, o, a, 0, b, 0, 1 ) );
}

J( jint, ralbeLix, SetData__Ljava_lang_String_2Ljava_lang_String_2I )( JNIEnv *env, jobject o, jstring a, jstring b, jint enc )
{
	return( setText( env, o, a, 0, b, 0, enc ) );
}

J( jint, ralbeLix, Initialize )( JNIEnv *env, jobject o )
{
	return( initialize( self( env, o, ENGINE ) ) );
}

J( jint, ralbeLix, Run )( JNIEnv *env, jobject o )
{
	return( runEngine( self( env, o, ENGINE ) ) );
}

J( jint, ralbeLix, Finalize )( JNIEnv *env, jobject o )
{
	return( finalize( self( env, o, ENGINE ) ) );
}

J( jint, ralbeLix, GetSummary )( JNIEnv *env, jobject o, jintArray a )
{
	return( figures( env, o, a, 0 ) );
}

J( jint, ralbeLix, GetPercentSummary )( JNIEnv *env, jobject o, jintArray a )
{
	return( figures( env, o, a, 1 ) );
}

J( jint, ralbeLix, InitResultVectorIterator )( JNIEnv *env, jobject o )
{
	engine *e = self( env, o, ENGINE );
	if( !e || e->state < 3 )
	{
		return( 0 );
	}
	e->iter = 1;
	return( 1 );
}

/* Fills type, new from, old from, new to, old to: each a new cursor. */
J( jint, ralbeLix, GetNextResultVector )( JNIEnv *env, jobject o, jintArray results )
{
	engine *e = self( env, o, ENGINE );
	jint r[5];
	block *b;
	int k;
	if( !e || e->state < 3 || e->iter < 1 || e->iter > e->nb )
	{
		return( 0 );
	}
	b = &e->b[e->iter++ - 1];
	r[0] = b->type;
	for( k = 0; k < 4; k++ )
	{
		int side = 1 - k % 2;
		int first = lineOf( e, side, b->from[side] );
		cursor *c = malloc( sizeof( cursor ) );
		*c = ( cursor ){ e, side, k < 2 || b->to[side] == b->from[side] ? first : lineOf( e, side, b->to[side] - 1 ), first };
		r[k + 1] = add( c, LINE );
	}
	( *env )->SetIntArrayRegion( env, results, 0, 5, r );
	return( 1 );
}

J( jint, ralbeLix, TermResultVectorIterator )( JNIEnv *env, jobject o )
{
	engine *e = self( env, o, ENGINE );
	if( !e )
	{
		return( 0 );
	}
	e->iter = 0;
	return( 1 );
}

J( jint, docuLine, getOffset )( JNIEnv *env, jobject o )
{
	return( ask( env, o, OFFSET, 0 ) );
}

J( jint, docuLine, getPosition )( JNIEnv *env, jobject o )
{
	return( ask( env, o, POSITION, 0 ) );
}

J( jstring, docuLine, getData )( JNIEnv *env, jobject o )
{
	jstring data;
	ask( env, o, DATA, &data );
	return( data );
}

J( jint, docuLine, getDataLength )( JNIEnv *env, jobject o )
{
	return( ask( env, o, LENGTH, 0 ) );
}

J( jint, docuLine, getLineOrder )( JNIEnv *env, jobject o )
{
	return( ask( env, o, ORDER, 0 ) );
}

J( jint, docuLine, getStatus )( JNIEnv *env, jobject o )
{
	return( ask( env, o, STATUS, 0 ) );
}

J( void, docuLine, MoveToNextLine )( JNIEnv *env, jobject o )
{
	ask( env, o, NEXT, 0 );
}

J( void, docuLine, MoveToPrevLine )( JNIEnv *env, jobject o )
{
	ask( env, o, PREV, 0 );
}

J( void, docuParse, dcParseBoot )( JNIEnv *env, jobject o )
{
	boot( env, o, PARSE, calloc( 1, sizeof( parse ) ) );
}

J( void, docuParse, dcParseDispose )( JNIEnv *env, jobject o, jint h )
{
	parse *p = release( h, PARSE );
	if( p )
	{
		clear( &p->s );
		free( p );
	}
}

J( jint, docuParse, ParseFile )( JNIEnv *env, jobject o, jstring name )
{
	parse *p = self( env, o, PARSE );
	vec t = { 0 };
	if( !p )
	{
		return( 0 );
	}
	p->error = 1;
	if( name )
	{
		const char *f = ( *env )->GetStringUTFChars( env, name, 0 );
		p->error = readFile( f, &t );
		( *env )->ReleaseStringUTFChars( env, name, f );
	}
	if( !p->error )
	{
		split( &p->s, &t, p->type );
	}
	free( t.v );
	return( !p->error );
}

J( jint, docuParse, AddLine )( JNIEnv *env, jobject o, jint offset, jint status, jstring data, jint size )
{
	parse *p = self( env, o, PARSE );
	vec t = { 0 };
	line *l;
	if( !p )
	{
		return( 0 );
	}
	if( data )
	{
		fromJava( env, data, &t );
	}
	p->error = !data || size < 0 || size > t.n;
	if( p->error )
	{
		free( t.v );
		return( 0 );
	}
	l = newLine( &p->s );
	l->offset = offset;
	l->status = status;
	l->text = t;
	l->text.n = size;
	return( 1 );
}

J( void, docuParse, setWhichFile )( JNIEnv *env, jobject o, jint which )
{
	parse *p = self( env, o, PARSE );
	if( p )
	{
		p->which = which;
	}
}

J( jint, docuParse, getWhichFile )( JNIEnv *env, jobject o )
{
	parse *p = self( env, o, PARSE );
	return( p ? p->which : 0 );
}

J( void, docuParse, setFileType )( JNIEnv *env, jobject o, jint type )
{
	parse *p = self( env, o, PARSE );
	if( p )
	{
		p->type = type;
	}
}

J( jint, docuParse, getFileType )( JNIEnv *env, jobject o )
{
	parse *p = self( env, o, PARSE );
	return( p ? p->type : 0 );
}

J( jint, docuParse, getError )( JNIEnv *env, jobject o )
{
	parse *p = self( env, o, PARSE );
	return( p ? p->error : 0 );
}

J( void, docuRun, dcRunBoot )( JNIEnv *env, jobject o, jstring fileName )
{
	run *r = calloc( 1, sizeof( run ) );
	r->e = newEngine();
	r->e->opt[6] = 1;
	if( fileName )
	{
		const char *f = ( *env )->GetStringUTFChars( env, fileName, 0 );
		r->file = strdup( f );
		( *env )->ReleaseStringUTFChars( env, fileName, f );
	}
	boot( env, o, RUN, r );
}

J( void, docuRun, SetBlockData )( JNIEnv *env, jobject o, jstring oldData, jint oldLength, jstring newData, jint newLength )
{
	run *r = self( env, o, RUN );
	if( r )
	{
		r->given = keep( env, oldData, oldLength, &r->data[0] ) + keep( env, newData, newLength, &r->data[1] ) == 2 ? 1 : -1;
	}
}

/* Compares and writes the HTML to the file; sets a dcRunError. */
J( jint, docuRun, Compare )( JNIEnv *env, jobject o )
{
	run *r = self( env, o, RUN );
	engine *e;
	FILE *f;
	int i, n, c;
	if( !r )
	{
		return( 0 );
	}
	e = r->e;
	r->error = 3;
	if( r->given != 1 )
	{
		return( 0 );
	}
	load( e, &r->data[0], 0, &r->data[1], 0, 1 );
	if( !initialize( e ) || !runEngine( e ) || !finalize( e ) )
	{
		return( 0 );
	}
	if( r->file )
	{
		r->error = 2;
		if( !( f = fopen( r->file, "wb" ) ) )
		{
			return( 0 );
		}
		for( i = 0; i < e->html.n; i++ )
		{
			c = e->html.v[i];
			n = size( c, 1 );
			putc( n == 1 ? c : ( 0xFF00 >> n | c >> 6 * ( n - 1 ) ), f );
			while( --n > 0 )
			{
				putc( 0x80 | ( ( c >> 6 * ( n - 1 ) ) & 0x3F ), f );
			}
		}
		if( fclose( f ) )
		{
			return( 0 );
		}
	}
	r->error = 0;
	r->html.n = 0;
	for( i = 0; i < e->html.n; put( &r->html, e->html.v[i++] ) );
	return( 1 );
}

J( jstring, docuRun, GetBlockData )( JNIEnv *env, jobject o )
{
	run *r = self( env, o, RUN );
	return( r && r->html.n ? toJava( env, r->html.v, r->html.n ) : 0 );
}

J( jint, docuRun, GetBlockDataSize )( JNIEnv *env, jobject o )
{
	run *r = self( env, o, RUN );
	int n = 0, i;
	for( i = 0; r && i < r->html.n; n += size( r->html.v[i++], 1 ) );
	return( n );
}

J( jboolean, docuRun, isVerbose )( JNIEnv *env, jobject o )
{
	run *r = self( env, o, RUN );
	return( r && r->file );
}

J( jboolean, docuRun, isError )( JNIEnv *env, jobject o )
{
	run *r = self( env, o, RUN );
	return( r && r->error );
}

J( jint, docuRun, getError )( JNIEnv *env, jobject o )
{
	run *r = self( env, o, RUN );
	return( r ? r->error : 0 );
}

J( void, docuRun, dcRunDispose )( JNIEnv *env, jobject o, jint h )
{
	run *r = release( h, RUN );
	if( r )
	{
		freeEngine( r->e );
		free( r->file );
		free( r->data[0].v );
		free( r->data[1].v );
		free( r->html.v );
		free( r );
	}
}
